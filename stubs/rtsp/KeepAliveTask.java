// Stand-in for media3 RtspClient.KeepAliveMonitor: sends OPTIONS every interval.
package rtsp;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class KeepAliveTask implements Runnable {
    public final RtspSession session;
    public final long intervalMs;
    public final Handler handler = new Handler(Looper.myLooper());
    public boolean scheduled;

    public KeepAliveTask(RtspSession session, long intervalMs) {
        this.session = session;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        session.messageSender.send(session.messageSender.createRequest(4, session.sessionId, Collections.emptyMap(), session.uri));
        handler.postDelayed(this, intervalMs);
    }
}
