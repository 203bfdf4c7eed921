/*
 * Watchdog timeout for HTTP/2 stream reads: when okio reports it fired, the stream is cancelled
 * and, unless a ping is still outstanding, a ping task is scheduled on the connection.
 */
package app.stream;

import java.net.SocketTimeoutException;

import app.tasks.PingTask;
import okhttp3.internal.http2.ErrorCode;
import okio.AsyncTimeout;

public final class StreamTimeout extends AsyncTimeout {
    public final Http2Stream stream;

    public StreamTimeout(Http2Stream stream) {
        this.stream = stream;
    }

    @Override
    public final void timedOut() {
        stream.closeLater(ErrorCode.CANCEL);
        Http2Connection connection = stream.connection;
        // Only send a new ping when no earlier ping is still awaiting its reply.
        synchronized (connection) {
            if (connection.receivedPingCount < connection.sentPingCount) return;
            connection.sentPingCount++;
            // 10 × 100,000,000 ns is one second after now.
            connection.pingDeadlineNanos = System.nanoTime() + (10L * 100000000);
        }
        StringBuilder sb = new StringBuilder();
        connection.taskRunner.schedule(new PingTask(com.google.crypto.tink.shaded.protobuf.e.o(sb, connection.connectionName, " ping"), connection, 2), 0L);
    }

    public final void throwIfTimedOut() throws SocketTimeoutException {
        // exit() is true when the timeout fired while entered, which turns into a
        // SocketTimeoutException for the reader.
        if (exit()) {
            throw new SocketTimeoutException("timeout");
        }
    }
}
