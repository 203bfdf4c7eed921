/*
 * Exposes the receive side of an HTTP/2 stream as an okio Source. read drains receiveBuffer into
 * the caller's sink, sends window updates to the peer as bytes are consumed, and blocks on the
 * stream's monitor while the buffer is empty. close discards unread bytes, returns their credit to
 * the connection and wakes any blocked reader. Nothing in this class fills receiveBuffer, so a
 * waiting reader relies on another thread appending data or setting an error and then notifying
 * the stream object.
 */
package app.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.internal.Util;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;
import okio.Buffer;
import okio.Source;
import okio.Timeout;

public final class StreamSource implements Source {
    public final Http2Stream stream;
    public final Buffer receiveBuffer;
    public final Buffer buffer;
    public final long readLimit;
    /**
     * When true, an empty buffer makes read return -1 at once, and a stream error code is not
     * reported.
     */
    public boolean finished;
    /**
     * Set only by close; every later read throws before touching the buffer.
     */
    public boolean closed;

    public StreamSource(Http2Stream stream, long readLimit, boolean finished) {
        this.stream = stream;
        this.readLimit = readLimit;
        this.finished = finished;
        this.buffer = new Buffer();
        this.receiveBuffer = new Buffer();
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        try {
            // The loop repeats only after a wait, so all state is checked again after each
            // wake-up, including spurious ones.
            do {
                boolean read = false;
                long bytesRead;
                IOException ioe;
                synchronized (stream) {
                    // Entering here and calling throwIfTimedOut in the finally block bounds the
                    // wait; a fired timeout replaces whatever result or exception the body
                    // produced.
                    stream.readTimeout.enter();
                    try {
                        ErrorCode errorCode;
                        synchronized (stream) {
                            errorCode = stream.errorCode;
                        }

                        // The error is captured but not thrown yet, so bytes already buffered are
                        // still delivered and the error surfaces only once the buffer is empty.
                        if (errorCode != null && !this.finished) {
                            ioe = stream.errorException;
                            // A stored errorException wins; otherwise a StreamResetException is
                            // built from the error code.
                            if (ioe == null) {
                                ErrorCode currentErrorCode;
                                synchronized (stream) {
                                    currentErrorCode = stream.errorCode;
                                }
                                ioe = new StreamResetException(currentErrorCode);
                            }
                        } else {
                            ioe = null;
                        }

                        if (this.closed) {
                            throw new IOException("stream closed");
                        }

                        if (receiveBuffer.size() > 0L) {
                            // At most byteCount bytes are returned per call.
                            bytesRead = receiveBuffer.read(sink, Math.min(byteCount, receiveBuffer.size()));
                            // stream.bytesRead is the running total consumed, and lastWindowUpdate
                            // is that total at the previous acknowledgement. With an initial
                            // window of 65535 the threshold is 32767; after 40000 bytes read and 0
                            // acknowledged, an update of 40000 is sent and lastWindowUpdate
                            // becomes 40000.
                            long unacknowledgedBytesRead = (stream.bytesRead += bytesRead) - stream.lastWindowUpdate;

                            // Acknowledge consumed bytes once half of the window has been read.
                            if (ioe == null && unacknowledgedBytesRead >= (long) stream.connection.settings.getInitialWindowSize() / 2L) {
                                stream.connection.writeWindowUpdate(unacknowledgedBytesRead, stream.id);
                                stream.lastWindowUpdate = stream.bytesRead;
                            }
                        } else {
                            if (!finished && ioe == null) {
                                try {
                                    // wait releases the stream monitor; read = true makes the loop
                                    // retry instead of returning the -1 set below.
                                    stream.wait();
                                    read = true;
                                } catch (InterruptedException e) {
                                    // The interrupt flag is restored before it is converted to an
                                    // IOException.
                                    Thread.currentThread().interrupt();
                                    throw new InterruptedIOException();
                                }
                            }
                            bytesRead = -1L;
                        }
                    } finally {
                        stream.readTimeout.throwIfTimedOut();
                    }
                }

                if (read) {
                    continue;
                }

                if (bytesRead != -1L) {
                    return bytesRead;
                }

                // The error is thrown only when no bytes were returned and no wait occurred.
                if (ioe != null) {
                    throw ioe;
                }

                return -1L;
            } while (true);
        } catch (Throwable thrown) {
            // Rethrows the original exception unchanged, including checked IOExceptions that read
            // does not declare.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Timeout timeout() {
        return this.stream.readTimeout;
    }

    @Override
    public void close() throws EOFException {
        long bytesDiscarded;
        synchronized (stream) {
            this.closed = true;
            // Discarded bytes are counted so the same amount can be credited back to the
            // connection.
            bytesDiscarded = receiveBuffer.size();
            receiveBuffer.skip(bytesDiscarded);
            // Wakes a reader blocked in read so it sees closed and throws.
            stream.notifyAll();
        }

        if (bytesDiscarded > 0L) {
            byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
            stream.connection.addWindowCredit(bytesDiscarded);
        }

        // Runs after the stream lock is released.
        this.stream.cleanUp();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
