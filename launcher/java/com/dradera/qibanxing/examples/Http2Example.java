package com.dradera.qibanxing.examples;

import app.stream.Http2Stream;
import app.stream.Http2Connection;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Settings;
import okio.Buffer;

/**
 * Plays the HTTP/2 connection around app.stream.StreamSource and StreamTimeout: it fills a
 * stream's receive buffer, delivers END_STREAM, RST_STREAM and pongs, and prints the frames that
 * the code sends back. Cases are read from the file named on the command line, one a line (blank
 * lines and lines starting with '#' are skipped):
 *   window BYTES       the connection's initial window size (a window update is sent at half of it)
 *   stream ID [MS]     opens a stream with a read timeout of MS milliseconds (1000 if left out);
 *                      the cases below act on the stream opened last
 *   data TEXT          DATA arrives for the stream (the rest of the line, UTF-8)
 *   end                END_STREAM arrives
 *   reset CODE         RST_STREAM arrives with an ErrorCode name (CANCEL, PROTOCOL_ERROR, ...)
 *   read MAX           the app reads up to MAX bytes from the stream's source
 *   close              the app closes the stream's source
 *   pong               the connection gets the answer to its ping
 * Each case prints one line: what came back, the counters and the frames the code sent.
 */
public final class Http2Example {
    private final Buffer wire = new Buffer();
    private final Http2Connection connection = new Http2Connection("example", wire);
    private Http2Stream stream;
    private long pingsSeen;

    public static void main(String[] args) throws Exception {
        Http2Example example = new Http2Example();
        List<String> lines = Files.readAllLines(Paths.get(args[0]));
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String result;
            try {
                result = example.run(line.split(" ", 2));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("line " + (i + 1) + ": cannot read case '" + line + "'", e);
            }
            System.out.println(line + " -> " + result);
        }
    }

    private String run(String[] c) throws Exception {
        if (stream == null && !c[0].equals("window") && !c[0].equals("stream") && !c[0].equals("pong")) {
            throw new IllegalStateException("no stream opened");
        }
        String result;
        switch (c[0]) {
            case "window":
                connection.settings.set(Settings.INITIAL_WINDOW_SIZE, Integer.parseInt(c[1]));
                return "initial window " + connection.settings.getInitialWindowSize();
            case "stream":
                String[] a = c[1].split(" ");
                long ms = a.length > 1 ? Long.parseLong(a[1]) : 1000;
                stream = new Http2Stream(Integer.parseInt(a[0]), connection, false);
                stream.readTimeout.timeout(ms, TimeUnit.MILLISECONDS);
                return "open, read timeout " + ms + " ms";
            case "data":
            case "end":
            case "reset":
                ErrorCode code = c[0].equals("reset") ? ErrorCode.valueOf(c[1]) : null;
                synchronized (stream) {
                    if (code != null && stream.errorCode == null) {
                        stream.errorCode = code;
                    }
                    stream.source.finished |= c[0].equals("end");
                    stream.source.receiveBuffer.writeUtf8(c[0].equals("data") ? c[1] : "");
                    stream.notifyAll();
                }
                return "buffered " + stream.source.receiveBuffer.size() + ", finished " + stream.source.finished
                        + ", error " + stream.errorCode;
            case "read":
                long max = Long.parseLong(c[1]);
                Buffer sink = new Buffer();
                try {
                    long n = stream.source.read(sink, max);
                    result = n + (n > 0 ? " \"" + sink.readUtf8() + "\"" : "");
                } catch (Exception e) {
                    result = e.getClass().getSimpleName() + ": " + e.getMessage();
                }
                return result + "; bytesRead " + stream.bytesRead + ", lastWindowUpdate " + stream.lastWindowUpdate
                        + ", error " + stream.errorCode + pings() + "; sent " + sent();
            case "close":
                try {
                    stream.source.close();
                    result = "closed";
                } catch (Exception e) {
                    result = e.getClass().getSimpleName() + ": " + e.getMessage();
                }
                return result + "; connection credit " + connection.readBytesTotal + "; sent " + sent();
            case "pong":
                synchronized (connection) {
                    connection.receivedPingCount++;
                }
                return pings().substring(2);
            default:
                throw new IllegalArgumentException("unknown case " + c[0]);
        }
    }

    private String pings() {
        synchronized (connection) {
            return ", pings sent " + connection.sentPingCount + " answered " + connection.receivedPingCount;
        }
    }

    /** Decodes the frames written since the last case; waits for a ping that the code has counted. */
    private String sent() throws Exception {
        StringBuilder out = new StringBuilder();
        long deadline = System.currentTimeMillis() + 2000;
        while (true) {
            synchronized (connection.writer) {
                while (wire.size() >= 9) {
                    int length = (wire.readByte() & 0xff) << 16 | (wire.readShort() & 0xffff);
                    int type = wire.readByte();
                    wire.readByte();
                    int id = wire.readInt() & 0x7fffffff;
                    if (type == 8) {
                        out.append(", WINDOW_UPDATE stream ").append(id).append(" +").append(wire.readInt());
                    } else if (type == 3) {
                        out.append(", RST_STREAM stream ").append(id).append(' ').append(ErrorCode.Companion.fromHttp2(wire.readInt()));
                    } else if (type == 6) {
                        pingsSeen++;
                        out.append(", PING ").append(wire.readInt()).append(' ').append(wire.readInt());
                    } else {
                        wire.skip(length);
                        out.append(", frame type ").append(type);
                    }
                }
            }
            synchronized (connection) {
                if (connection.sentPingCount <= pingsSeen || System.currentTimeMillis() > deadline) {
                    break;
                }
            }
            Thread.sleep(5);
        }
        return out.length() == 0 ? "nothing" : out.substring(2);
    }
}
