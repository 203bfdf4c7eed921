// Stand-in for datatransport's upload JobService: no upload backend here, so a started job is finished on the main thread.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;

import app.sync.TaskRunnable;
import app.transport.runtime.TransportRuntime;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        TransportRuntime.initialize(getApplicationContext());
        new Handler(getMainLooper()).post(new TaskRunnable(this, params, 2));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
