/*
 * Tests an HTTP/2 stream's source: reading from its receive buffer, window updates, reset and
 * close handling, and read timeouts. Frames the connection writes land in wire, while expected is
 * built with okhttp's Http2Writer, so comparing byte strings checks exact frames. Writes may come
 * from another thread, so sent polls wire and then reads it under the writer lock.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Writer;
import okhttp3.internal.http2.Settings;
import okhttp3.internal.http2.StreamResetException;
import okio.Buffer;
import okio.ByteString;

import org.junit.Test;

public class StreamSourceTest {
    private final Buffer wire = new Buffer();
    private final Http2Connection connection = new Http2Connection("c", wire);
    private final Buffer expected = new Buffer();
    private final Http2Writer frames = new Http2Writer(expected, true);

    private Http2Stream stream(int id, String received) {
        Http2Stream stream = new Http2Stream(id, connection, false);
        stream.source.receiveBuffer.writeUtf8(received);
        return stream;
    }

    private ByteString sent(long size) throws InterruptedException {
        // Polls up to 400 times at 5 ms, about 2 s, until wire holds size bytes; with size 0 it
        // returns at once.
        for (int i = 0; i < 400 && wire.size() < size; i++) {
            Thread.sleep(5);
        }
        synchronized (connection.writer) {
            return wire.readByteString();
        }
    }

    @Test
    public void readsAtMostTheAskedBytesAndAcknowledgesHalfTheWindow() throws Exception {
        // With an 8-byte window, reading 3 of 5 bytes sends nothing; after the other 2, the 5
        // unacknowledged bytes pass half the window and one WINDOW_UPDATE of 5 is sent.
        connection.settings.set(Settings.INITIAL_WINDOW_SIZE, 8);
        Http2Stream stream = stream(3, "hello");
        Buffer sink = new Buffer();
        assertEquals(3, stream.source.read(sink, 3));
        assertEquals(0, wire.size());
        assertEquals(2, stream.source.read(sink, 100));
        assertEquals("hello", sink.readUtf8());
        frames.windowUpdate(3, 5);
        assertEquals(expected.readByteString(), sent(0));
        assertEquals(5, stream.lastWindowUpdate);
        // Once finished and drained, read returns -1, and close then writes nothing.
        stream.source.finished = true;
        assertEquals(-1, stream.source.read(sink, 100));
        stream.source.close();
        assertEquals(0, wire.size());
    }

    @Test
    public void resetAndClosedSources() throws Exception {
        Http2Stream reset = stream(5, "x");
        reset.errorCode = ErrorCode.PROTOCOL_ERROR;
        connection.settings.set(Settings.INITIAL_WINDOW_SIZE, 2);
        // A reset stream still returns its buffered byte first, then throws with the reset's code,
        // writing no frames.
        assertEquals(1, reset.source.read(new Buffer(), 10));
        StreamResetException e = assertThrows(StreamResetException.class, () -> reset.source.read(new Buffer(), 10));
        assertEquals(ErrorCode.PROTOCOL_ERROR, e.errorCode);
        assertEquals(0, wire.size());

        Http2Stream closed = stream(7, "abc");
        // Closing with 3 unread bytes returns them to the connection window and cancels the stream
        // with RST_STREAM.
        closed.source.close();
        frames.windowUpdate(0, 3);
        frames.rstStream(7, ErrorCode.CANCEL);
        assertEquals(expected.readByteString(), sent(0));
        // Reads after close fail with the message stream closed.
        IOException later = assertThrows(IOException.class, () -> closed.source.read(new Buffer(), 10));
        assertEquals("stream closed", later.getMessage());
    }

    @Test
    public void stalledReadsCancelAndPingOnlyWhileNoPingIsUnanswered() throws Exception {
        Http2Stream first = stream(9, "");
        // An empty stream with a 50 ms timeout: the read times out, the stream is cancelled and a
        // ping follows the reset.
        first.readTimeout.timeout(50, TimeUnit.MILLISECONDS);
        assertThrows(SocketTimeoutException.class, () -> first.source.read(new Buffer(), 10));
        assertEquals(ErrorCode.CANCEL, first.errorCode);
        frames.rstStream(9, ErrorCode.CANCEL);
        frames.ping(false, 2, 0);
        assertEquals(expected.readByteString(), sent(30));

        Http2Stream second = stream(11, "");
        second.readTimeout.timeout(50, TimeUnit.MILLISECONDS);
        assertThrows(SocketTimeoutException.class, () -> second.source.read(new Buffer(), 10));
        frames.rstStream(11, ErrorCode.CANCEL);
        // A second timeout while the first ping is unanswered sends only the reset; the sleep
        // gives any ping time to appear, and the count stays 1.
        Thread.sleep(100);
        assertEquals(expected.readByteString(), sent(0));
        assertEquals(1, connection.sentPingCount);
    }
}
