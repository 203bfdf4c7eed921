// Stand-in for OkHttp's Http2Connection: connection flow control and pings, sent as real frames through okhttp's Http2Writer.
package app.stream;

import java.io.IOException;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Writer;
import okhttp3.internal.http2.Settings;
import okio.BufferedSink;

/**
 * Frames are written and flushed on the calling thread, while OkHttp queues window updates as
 * tasks; a failed write only keeps the exception and closes the writer, and writePing never sets
 * the ack flag.
 */
public final class Http2Connection {
    public final String connectionName;
    public final Settings settings = new Settings();
    public final Http2Writer writer;
    public final TaskQueue taskRunner = TaskRunner.INSTANCE.newQueue();
    public long receivedPingCount;
    public long sentPingCount;
    public long pingDeadlineNanos;
    public long readBytesTotal;
    public long readBytesAcknowledged;
    public IOException failure;

    public Http2Connection(String connectionName, BufferedSink sink) {
        this.connectionName = connectionName;
        this.writer = new Http2Writer(sink, true);
    }

    public void writeWindowUpdate(long bytes, int streamId) {
        try {
            writer.windowUpdate(streamId, bytes);
            writer.flush();
        } catch (IOException e) {
            fail(e);
        }
    }

    /** Counts bytes that were received but never read, and acknowledges them once half the window is used. */
    public synchronized void addWindowCredit(long bytes) {
        readBytesTotal += bytes;
        long unacknowledged = readBytesTotal - readBytesAcknowledged;
        if (unacknowledged >= settings.getInitialWindowSize() / 2) {
            writeWindowUpdate(unacknowledged, 0);
            readBytesAcknowledged += unacknowledged;
        }
    }

    public void writePing(int payload1, int payload2) {
        try {
            writer.ping(false, payload1, payload2);
            writer.flush();
        } catch (IOException e) {
            fail(e);
        }
    }

    public void writeReset(int streamId, ErrorCode code) {
        try {
            writer.rstStream(streamId, code);
            writer.flush();
        } catch (IOException e) {
            fail(e);
        }
    }

    private void fail(IOException e) {
        failure = e;
        try {
            writer.close();
        } catch (IOException ignored) {
        }
    }
}
