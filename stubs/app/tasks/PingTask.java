// Stand-in for OkHttp's queued ping lambda: writes a PING whose first payload word is the ping kind (1 interval, 2 degraded, 3 await).
package app.tasks;

import app.stream.Http2Connection;
import okhttp3.internal.concurrent.Task;

public final class PingTask extends Task {
    public final Http2Connection connection;
    public final int kind;

    public PingTask(String name, Http2Connection connection, int kind) {
        super(name, true);
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public long runOnce() {
        connection.writePing(kind, 0);
        return -1L;
    }
}
