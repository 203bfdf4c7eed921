// Stand-in for OkHttp's Http2Stream (its read side): its source, error state, flow-control counters and the read timeout.
package app.stream;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

public final class Http2Stream {
    public final int id;
    public final Http2Connection connection;
    public final StreamTimeout readTimeout = new StreamTimeout(this);
    public final StreamSource source;
    public ErrorCode errorCode;
    public IOException errorException;
    public long bytesRead;
    public long lastWindowUpdate;

    public Http2Stream(int id, Http2Connection connection, boolean inFinished) {
        this.id = id;
        this.connection = connection;
        this.source = new StreamSource(this, connection.settings.getInitialWindowSize(), inFinished);
    }

    /** Fails the stream once: wakes waiting readers, then sends RST_STREAM with the code. */
    public void closeLater(ErrorCode code) {
        synchronized (this) {
            if (errorCode != null) return;
            errorCode = code;
            notifyAll();
        }
        connection.writeReset(id, code);
    }

    /** The reader closed its source before the peer finished, so the stream is cancelled. */
    public void cleanUp() {
        if (!source.finished) closeLater(ErrorCode.CANCEL);
    }
}
