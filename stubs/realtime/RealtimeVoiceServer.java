// Stand-in for the realtime voice server ("ask the teacher"): okhttp's MockWebServer does the WebSocket side; not an assistant.
package realtime;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Answers each client message from what it received, printing each one: xq.client_context.update gives an
 * xq.client_action carrying that context back; binary frames (16 kHz mono PCM16) are collected; commit gives the
 * reply in parts (transcript deltas, the transcript, the received audio sent back as binary PCM at the pace it
 * plays, response.done), or the error AUDIO_TOO_SHORT when the audio holds less than MIN_SPEECH_MS of speech;
 * response.cancel stops the reply's remaining parts; eos closes with 1000. Every message it sends carries the
 * connection's session_id. Run: RealtimeVoiceServer <port>.
 */
public class RealtimeVoiceServer {
    /** Speech is counted in 10 ms blocks whose peak reaches SPEECH_LEVEL. */
    public static final int MIN_SPEECH_MS = 500;
    /**
     * A 10 ms block counts as speech when its largest absolute sample is at least this value, so a
     * block peaking at 999 adds nothing to speechMs.
     */
    static final int SPEECH_LEVEL = 1000;
    /**
     * 16 kHz mono PCM16 is 16 samples of 2 bytes each per millisecond, so 32 bytes make 1 ms; this
     * is used both to report the received length in ms and to pace outgoing audio parts.
     */
    static final int BYTES_PER_MS = 32;
    static final long TEXT_PACE_MS = 20;
    /**
     * 3200 bytes is 100 ms of audio, so after each full audio part the reply sleeps 100 ms; the
     * last part may be shorter and sleeps less.
     */
    static final int AUDIO_PART_BYTES = 3200;

    private final MockWebServer server = new MockWebServer();
    /**
     * Counts WebSocket upgrades so that each connection gets the next id: rt-1, rt-2 and so on.
     */
    private final AtomicInteger sessions = new AtomicInteger();
    /**
     * One thread runs the replies of every connection in turn, so a reply waits until any earlier
     * reply, even one from another session, has finished or stopped.
     */
    private final ExecutorService replies = Executors.newSingleThreadExecutor();

    public static void main(String[] args) throws Exception {
        RealtimeVoiceServer server = new RealtimeVoiceServer();
        server.start(Integer.parseInt(args[0]));
        System.out.println("realtime voice stand-in listening on " + server.baseUrl());
        // Joining the current thread blocks forever, so main never returns after the server
        // starts.
        Thread.currentThread().join();
    }

    public void start(int port) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                log("request " + request.getMethod() + " " + request.getPath());
                // Every request is upgraded to a WebSocket whatever its path, and each gets its
                // own Session with a fresh audio buffer and generation counter.
                return new MockResponse().withWebSocketUpgrade(new Session("rt-" + sessions.incrementAndGet()));
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
    }

    public String baseUrl() {
        // Reads the port from the running server, so this is only meaningful after start.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
    }

    public void close() throws Exception {
        // shutdownNow interrupts the reply thread; the sleep in reply then catches
        // InterruptedException and the reply ends without a log line.
        replies.shutdownNow();
        server.shutdown();
    }

    /** Called for each line the stand-in prints; the tests read them from here. */
    protected void log(String line) {
        System.out.println("[realtime-server] " + line);
    }

    private final class Session extends WebSocketListener {
        private final String sessionId;
        private ByteArrayOutputStream audio = new ByteArrayOutputStream();
        /**
         * Holds the JSON text of the latest context update, which is quoted in each transcript;
         * this initial text is used until an update arrives.
         */
        private String lastContext = "无";
        /** Bumped by response.cancel and eos; a reply stops at its next part once it no longer matches. */
        private final AtomicInteger generation = new AtomicInteger();

        Session(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            log(sessionId + " open");
        }

        @Override
        public synchronized void onMessage(WebSocket webSocket, ByteString frame) {
            audio.write(frame.toByteArray(), 0, frame.size());
            log(sessionId + " binary " + frame.size() + " bytes (" + audio.size() + " collected)");
        }

        @Override
        public synchronized void onMessage(WebSocket webSocket, String text) {
            log(sessionId + " text " + text);
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            // A message without a type becomes the empty string and falls to the default branch,
            // which answers UNKNOWN_TYPE with an empty message.
            String type = message.has("type") ? message.get("type").getAsString() : "";
            switch (type) {
                case "xq.client_context.update":
                    JsonElement context = message.get("context");
                    // A missing context gives the text "null" here, and action.add then stores a
                    // JSON null.
                    lastContext = String.valueOf(context);
                    JsonObject action = message("xq.client_action", "action", "context_received");
                    action.add("context", context);
                    send(webSocket, action);
                    break;
                case "commit":
                    byte[] received = audio.toByteArray();
                    // The buffer is replaced on every commit, so each commit only covers audio
                    // since the last one, and a commit rejected as too short still discards its
                    // audio.
                    audio = new ByteArrayOutputStream();
                    int speechMs = speechMs(received);
                    // For example, 16000 bytes of loud audio make 50 blocks, which is 500 ms and
                    // passes; 49 loud blocks give 490 ms and return the error.
                    if (speechMs < MIN_SPEECH_MS) {
                        send(webSocket, message("error", "code", "AUDIO_TOO_SHORT",
                                "message", "speech " + speechMs + " ms is under " + MIN_SPEECH_MS + " ms"));
                        break;
                    }
                    // Integer division gives whole milliseconds: 16000 bytes give 500, and 1000
                    // bytes give 31.
                    reply(webSocket, "收到" + received.length + "字节音频（" + received.length / BYTES_PER_MS + "毫秒，语音"
                            + speechMs + "毫秒），上下文：" + lastContext, received);
                    break;
                case "response.cancel":
                    // Only the running reply stops; collected audio is kept, and a reply started
                    // after this captures the new generation and runs normally.
                    generation.incrementAndGet();
                    break;
                case "eos":
                    generation.incrementAndGet();
                    webSocket.close(1000, "eos");
                    break;
                default:
                    send(webSocket, message("error", "code", "UNKNOWN_TYPE", "message", type));
                    break;
            }
        }

        private int speechMs(byte[] pcm) {
            int blocks = 0;
            // Only whole 320-byte blocks (160 samples) are counted; a 1000-byte buffer gives 3
            // blocks and its last 40 bytes are ignored.
            for (int block = 0; block + 320 <= pcm.length; block += 320) {
                int peak = 0;
                for (int i = block; i < block + 320; i += 2) {
                    // Builds a little-endian sample from a masked low byte and a sign-extended
                    // high byte; bytes 0xE8 then 0x03 give 1000, which just reaches SPEECH_LEVEL.
                    peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xFF) | pcm[i + 1] << 8)));
                }
                blocks += peak >= SPEECH_LEVEL ? 1 : 0;
            }
            return blocks * 10;
        }

        /** Sends the reply's parts one by one, text TEXT_PACE_MS apart and audio as long as it plays, until done or cancelled. */
        private void reply(WebSocket webSocket, String transcript, byte[] pcm) {
            // Captured on the listener thread before queueing, so a cancel that arrives while the
            // reply waits behind an earlier one still stops it before its first part.
            int replyGeneration = generation.get();
            List<Object> parts = new ArrayList<>();
            // Splits the transcript into 8-character deltas; a 20-character transcript gives parts
            // of 8, 8 and 4.
            for (int i = 0; i < transcript.length(); i += 8) {
                parts.add(message("response.audio_transcript.delta", "delta", transcript.substring(i, Math.min(i + 8, transcript.length()))));
            }
            parts.add(message("response.audio_transcript.done", "transcript", transcript));
            for (int i = 0; i < pcm.length; i += AUDIO_PART_BYTES) {
                parts.add(ByteString.of(pcm, i, Math.min(AUDIO_PART_BYTES, pcm.length - i)));
            }
            parts.add(message("response.done"));
            replies.execute(() -> {
                for (int i = 0; i < parts.size(); i++) {
                    // Checked before each part, so a cancel never cuts off a part already sent;
                    // the log line tells how many parts went out.
                    if (generation.get() != replyGeneration) {
                        log(sessionId + " reply stopped after " + i + " of " + parts.size() + " parts");
                        return;
                    }
                    Object part = parts.get(i);
                    if (part instanceof ByteString) {
                        webSocket.send((ByteString) part);
                    } else {
                        send(webSocket, (JsonObject) part);
                    }
                    try {
                        // An audio part sleeps as long as it plays (size / 32 ms) and a text part
                        // sleeps 20 ms, so the reply takes about the audio's length plus 20 ms per
                        // text part.
                        Thread.sleep(part instanceof ByteString ? ((ByteString) part).size() / BYTES_PER_MS : TEXT_PACE_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                log(sessionId + " reply sent: " + parts.size() + " parts, " + pcm.length + " bytes of audio");
            });
        }

        private JsonObject message(String type, String... keysAndValues) {
            JsonObject message = new JsonObject();
            message.addProperty("type", type);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // keysAndValues must alternate key and value, and each value is added as a string
                // property.
                message.addProperty(keysAndValues[i], keysAndValues[i + 1]);
            }
            return message;
        }

        private void send(WebSocket webSocket, JsonObject message) {
            // This changes the object that is passed in, so messages built earlier in reply get
            // the session id only when they are sent.
            message.addProperty("session_id", sessionId);
            webSocket.send(message.toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            log(sessionId + " closing " + code + " " + reason);
            // Answers the client's close with code 1000; a reply that is still running is not
            // stopped here, because only response.cancel and eos bump the generation.
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // A failure is only logged and the generation stays the same, so a queued or running
            // reply is not stopped by it.
            log(sessionId + " failure " + t);
        }
    }
}
