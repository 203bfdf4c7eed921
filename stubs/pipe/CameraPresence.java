// Stand-in for camera2-pipe PipeCameraPresence: the scope it works in and the CameraManager it asks.
package pipe;

import android.hardware.camera2.CameraManager;

import scope.JobScope;

public final class CameraPresence {
    public final JobScope scope;
    public final CameraManager manager;

    public CameraPresence(JobScope scope, CameraManager manager) {
        this.scope = scope;
        this.manager = manager;
    }
}
