/*
 * Drives media components from a case file under Robolectric and prints, for each case, what they
 * reported. run() gives each case word and the rest of its line to runCase, then prints what was
 * collected in out, joined by "; ". The callbacks each case installs append to out, so the text
 * follows the order in which things happened. An Unreadable marks a malformed case line and ends
 * the run with its line number; other exceptions become "threw" text in that case's line. The rtsp
 * and receiver fields persist between cases, so rtsp-open must come before the other rtsp cases.
 */
package com.dradera.qibanxing.examples;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import analytics.EventContext;
import analytics.MetricsCollector;

import app.callbacks.DecoderCounters;
import app.callbacks.CallbackRouter;
import app.callbacks.DualFormatListener;
import app.callbacks.Flusher;
import app.callbacks.IntForwarder;
import app.callbacks.TaggedHolder;
import app.callbacks.ExoPlayerImpl;
import app.callbacks.FrameConsumer;
import app.dispatch.PlaylistUrl;
import app.dispatch.PlaylistCallback;
import app.dispatch.PlaylistTracker;
import app.dispatch.TaskDispatcher;
import app.sync.CmcdUriSanitizer;
import app.voice.PluginHandler;

import codec.Buffer;
import codec.CodecCallback;
import codec.CodecSession;
import codec.ListenerRegistry;
import codec.OutputChunk;
import codec.Processor;

import collect.FrozenList;

import com.sun.net.httpserver.HttpServer;

import common.Callback;

import consumers.Accepter;

import events.Event;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import loading.LoadInfo;

import media.FormatInfo;
import media.MediaTimeline;
import media.PlaybackFailure;
import media.TrackBundle;

import observe.Listener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import playback.StateChange;

import playlist.Loader;

import rtsp.RtspParser;
import rtsp.RtspSession;

import s1.c_2;

import selection.SelectorParams;
import selection.TrackEntry;

import session.PlayerHolder;

import sinks.Sink;

import source.LoadRecord;
import source.TimelineSource;

import state.StateSink;

import store.TimestampLookup;

import streams.StreamWriter;

import ts.SeiTrackReader;

import util.ParsableBytes;

import video.FrameListener;

import streaming.ReceiverSession;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the missing caller of the media pieces under Robolectric. Cases come from the text file
 * named on the command line, one a line; '#' starts a comment. Each case prints one line: its line
 * number, its word and what the code did (a thrown error as its class and message). A line that
 * can't be read stops the run with an error naming it.
 * <pre>
 * rtsp-open URI                 a new RTSP client session for URI (user:password@ gives credentials); sends OPTIONS
 * rtsp MESSAGE                  a message from the server to that session, its lines split at '|'
 * rtsp-send METHOD [Name: value]  the player sends a request (PAUSE, SETUP ...) to the session URI
 * rtsp-wait MS                  lets the looper clock run MS ms (the keep-alive)
 * codec-error STATE             the encoder reports a codec error in STATE (CONFIGURED, STARTED ... RELEASED)
 * codec-format STATE [rejecting]  the output format changes in STATE; the client's executor may reject
 * codec-stop STATE              the encoder stops its callback, then the format changes
 * codec-output                  an encoded output goes to the client, then it and an input buffer are released
 * cmcd URI                      CMCD query parameters stripped from URI
 * manifest URI XML              a SmoothStreaming manifest parsed from the XML, based at URI
 * listeners                     an observable notifies a listener (through its executor and directly), then drops it
 * hls PLAYLIST                  the playlist (lines split at '|') served on loopback, loaded, then refreshed when due
 * metrics EVENT...              playback metrics from DROPPED/RENDERED counts, load=DATATYPE and error events
 * tracks RENDERER LENGTH S,S..  selection entries for a track group of LENGTH tracks with those format supports
 * sei TIMEUS HEX                caption samples from SEI messages; userdata TIMEUS HEX: from cc_data user data
 * lookup KEY K=V,...            a value looked up by timestamp (KEY may be null)
 * provider VALUE                a late-bound provider: read before attach, attached, attached again
 * linked RESULT                 a task succeeds and completes its linked task
 * frames active|inactive [force] [noframe]  frame metadata fanned out to two listeners, then the consumer flushed
 * device-id N [released]        a device id forwarded to the player
 * snapshot UID                  a playlist item taken while its source's timeline changes
 * stream TEXT                   TEXT written to a stream (and to a closed one), a sink, a result, a callback, a state change
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaExample {
    /**
     * Results of the current case. It is cleared before each case and filled both by runCase and
     * by the callbacks it installs.
     */
    private final List<String> out = new ArrayList<>();
    /**
     * Session made by the last rtsp-open. The other rtsp cases act on it, and session() refuses
     * them while it is null.
     */
    private RtspSession rtsp;
    /**
     * Wraps rtsp, and server messages reach the session through it.
     */
    private ReceiverSession receiver;

    /**
     * args[0] is the case file. The exit status is 0 only when the test passed.
     */
    public static void main(String[] args) {
        System.setProperty("media.cases", args[0]);
        Result result = new JUnitCore().run(MediaExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A case line that can't be read. */
    private static final class Unreadable extends RuntimeException {
        Unreadable(String message) {
            super(message);
        }
    }

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("media.cases")));
        // n counts file lines from 1, so messages match the file.
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The limit of 2 keeps the rest of the line whole, spaces included, for cases that
            // take text. A bare word gets "".
            String[] words = line.split("\\s+", 2);
            out.clear();
            // Unreadable is caught before Exception because it is itself a RuntimeException. It
            // stops the run, while any other Exception becomes the case's result; an Error is not
            // caught and fails the test.
            try {
                runCase(words[0], words.length > 1 ? words[1] : "");
            } catch (Unreadable e) {
                throw new IllegalArgumentException("line " + n + ": " + e.getMessage() + ": " + line);
            } catch (Exception e) {
                out.add(thrown(e));
            }
            // A case that recorded nothing prints "nothing".
            System.out.println(n + " " + words[0] + ": " + (out.isEmpty() ? "nothing" : String.join("; ", out)));
        }
    }

    private void runCase(String word, String arg) throws Exception {
        // An empty arg splits to a single "" word, so a case that needs a number passes "" to
        // number() and is reported Unreadable.
        String[] args = arg.split("\\s+");
        switch (word) {
            case "rtsp-open":
                rtsp = new RtspSession();
                rtsp.userAgent = "MediaExample";
                // As the client does: credentials leave the URI and are kept for a 401.
                Uri given = Uri.parse(arg);
                rtsp.authInfo = RtspParser.parseUserInfo(given);
                rtsp.uri = given.getUserInfo() == null ? given : given.buildUpon()
                        .encodedAuthority(given.getEncodedAuthority().substring(given.getEncodedUserInfo().length() + 1)).build();
                rtsp.state = 0;
                // The output and the two listeners record each sent message, each error with its
                // cause's class, and each playback start in out.
                rtsp.output = message -> out.add("sent " + message);
                rtsp.sessionListener = (message, cause) -> out.add("error " + message + (cause == null ? "" : " (" + cause.getClass().getSimpleName() + ")"));
                rtsp.playbackListener = (startUs, timings) -> out.add("playing from " + startUs + " us, " + timings.size() + " track timing(s)");
                receiver = new ReceiverSession(rtsp);
                // Sends the first request, with no session id and no extra headers, to the
                // stripped URI.
                rtsp.messageSender.send(rtsp.messageSender.createRequest(4, null, Collections.emptyMap(), rtsp.uri));
                break;
            case "rtsp":
                session();
                // The limit of -1 keeps trailing empty entries, such as the empty line that ends a
                // header block: "RTSP/1.0 200 OK|CSeq: 1|" gives three lines, the last one empty.
                new TaskDispatcher(receiver, FrozenList.copyOf(Arrays.asList(arg.split("\\|", -1))), 17).run();
                break;
            case "rtsp-send": {
                session();
                // The header is the text after the method, split at its first ':'. "SETUP
                // Transport: RTP/AVP" gives Transport and RTP/AVP once trimmed. A bare method
                // gives no header, and text without ':' is unreadable.
                String[] header = arg.contains(" ") ? arg.substring(arg.indexOf(' ') + 1).split(":", 2) : new String[0];
                if (header.length == 1) {
                    throw new Unreadable("a header is Name: value");
                }
                // The request carries the current session id, which is null until a reply has set
                // one.
                rtsp.messageSender.send(rtsp.messageSender.createRequest(method(args[0]), rtsp.sessionId,
                        header.length == 2 ? Collections.singletonMap(header[0], header[1].trim()) : Collections.emptyMap(), rtsp.uri));
                break;
            }
            case "rtsp-wait":
                session();
                // Advances the main looper's clock by MS ms and runs the tasks that fall due, such
                // as a keep-alive. A non-numeric MS is unreadable.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(number(args[0])));
                break;
            case "codec-error": {
                CodecSession session = codec(args[0]);
                MediaCodec.CodecException error = codecException("codec broke");
                // The error goes through a CodecCallback with kind 7, and the state printed
                // afterwards shows where the session ended up.
                new TaskDispatcher(new CodecCallback(session), error, 7).run();
                out.add("state " + session.state);
                break;
            }
            case "codec-format": {
                CodecSession session = codec(args[0]);
                // With rejecting, every execute on the client's executor throws
                // RejectedExecutionException. The lines the session then logged under its tag are
                // printed.
                if (args.length > 1 && args[1].equals("rejecting")) {
                    session.callbackExecutor = task -> {
                        throw new RejectedExecutionException("executor shut down");
                    };
                }
                new TaskDispatcher(new CodecCallback(session), MediaFormat.createVideoFormat("video/avc", 640, 480), 8).run();
                logged(session.tag);
                break;
            }
            case "codec-stop": {
                CodecSession session = codec(args[0]);
                CodecCallback callback = new CodecCallback(session);
                // The first dispatch passes the session's executor and the callback with kind 2,
                // and isReset then shows the callback's flag. The later format change goes to the
                // same callback, and its log lines are printed.
                new TaskDispatcher(session.callbackExecutor, callback, 2).run();
                out.add("callback reset " + callback.isReset);
                new TaskDispatcher(callback, MediaFormat.createVideoFormat("video/avc", 640, 480), 8).run();
                logged(session.tag);
                break;
            }
            case "codec-output": {
                CodecSession session = codec("STARTED");
                // One buffer and one output chunk are tracked before the chunk goes to the client
                // with kind 10. The session is then dispatched with the chunk (kind 3) and with
                // the buffer (kind 1), and the sizes show what is still tracked.
                Buffer buffer = new Buffer();
                OutputChunk chunk = new OutputChunk();
                session.pendingBuffers.add(buffer);
                session.pendingFrames.add(chunk);
                new TaskDispatcher(session.callback, chunk, 10).run();
                new TaskDispatcher(session, chunk, 3).run();
                new TaskDispatcher(session, buffer, 1).run();
                out.add("tracked outputs " + session.pendingFrames.size() + ", buffers " + session.pendingBuffers.size());
                break;
            }
            case "cmcd": {
                Uri uri = Uri.parse(arg);
                Uri stripped = CmcdUriSanitizer.stripCmcdParameters(uri);
                // The identity check tells whether the sanitizer returned the very Uri it was
                // given.
                out.add(stripped + (stripped == uri ? " (the same object)" : ""));
                break;
            }
            case "manifest": {
                if (args.length < 2) {
                    throw new Unreadable("manifest needs a URI and XML");
                }
                // The XML is the rest of arg after the URI, spaces included; this works because
                // the URI is the first word of the trimmed arg.
                String xml = arg.substring(args[0].length()).trim();
                c_2 manifest = (c_2) new PluginHandler(0).L(Uri.parse(args[0]),
                        new b1.j_2(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
                out.add("version " + manifest.majorVersion + "." + manifest.minorVersion + ", timescale " + manifest.timeScale
                        + ", duration " + manifest.duration + (manifest.isLive ? ", live" : "") + ", base " + manifest.baseUri);
                // Prints one line per stream, with its type, url, quality level count and chunk
                // start times.
                for (c_2.Stream stream : manifest.streams) {
                    out.add(stream.type + " " + stream.url + ", " + stream.qualityLevels + " level(s), chunks at " + stream.chunkStartTimes);
                }
                break;
            }
            case "listeners": {
                ListenerRegistry registry = new ListenerRegistry();
                // The registry maps the listener to a direct executor, so whatever runs through it
                // runs on this thread at once. The three dispatches go through the listener and
                // executor pair (kind 4), to the listener directly (kind 6), and then remove the
                // listener (kind 5).
                Listener listener = event -> out.add("listener got an event");
                Executor direct = Runnable::run;
                registry.listeners.put(listener, direct);
                new TaskDispatcher(new AbstractMap.SimpleEntry<>(listener, direct), new Event(), 4).run();
                new TaskDispatcher(listener, new Event(), 6).run();
                new TaskDispatcher(registry, listener, 5).run();
                out.add("listeners left " + registry.listeners.size());
                break;
            }
            case "hls":
                // Each '|' becomes a newline, giving one playlist line per part.
                hls(arg.replace('|', '\n'));
                break;
            case "metrics": {
                MetricsCollector collector = new MetricsCollector();
                // Each event word feeds the collector: load=N a load with data type N, error a
                // playback failure, and D/R dropped and rendered counts. The R part is required,
                // because "3" alone passes "" to number() and is unreadable. After every event,
                // one more router call passes an event context, the collector and 0L.
                for (String event : args) {
                    if (event.startsWith("load=")) {
                        new CallbackRouter(new EventContext(), new LoadRecord(), new LoadInfo((int) number(event.substring(5))), null, false).invoke(collector);
                    } else if (event.equals("error")) {
                        new CallbackRouter(new PlaybackFailure(), 1).invoke(collector);
                    } else {
                        String[] counts = event.split("/");
                        DecoderCounters counters = new DecoderCounters();
                        counters.droppedCount = (int) number(counts[0]);
                        counters.renderedCount = (int) number(counts.length > 1 ? counts[1] : "");
                        new CallbackRouter(counters, 2).invoke(collector);
                    }
                    new CallbackRouter(new EventContext(), collector, 0L).invoke(collector);
                }
                out.add("dropped " + collector.droppedFrames + ", played " + collector.playedFrames + ", load type "
                        + collector.loadType + (collector.pendingError == null ? "" : ", an error pending"));
                break;
            }
            case "tracks": {
                if (args.length < 3) {
                    throw new Unreadable("tracks needs a renderer, a group length and supports");
                }
                // SUPPORTS is a comma list of format support values. Every value must be numeric,
                // or the line is unreadable.
                int[] supports = Arrays.stream(args[2].split(",")).mapToInt(support -> (int) number(support)).toArray();
                // Prints each returned entry with its renderer index, track index and format
                // support.
                for (Object entry : new CallbackRouter(new SelectorParams(), 0).buildRequests((int) number(args[0]), new TrackBundle((int) number(args[1])), supports)) {
                    TrackEntry track = (TrackEntry) entry;
                    out.add("renderer " + track.rendererIndex + " track " + track.trackIndex + " support " + track.formatSupport);
                }
                break;
            }
            case "sei":
            case "userdata": {
                // The reader's callback records each caption sample with its time and its bytes in
                // hex. sei uses router kind 9 and userdata kind 0, and a missing HEX word gives
                // empty bytes.
                SeiTrackReader reader = new SeiTrackReader((timeUs, sample) -> out.add("caption sample at " + timeUs + " us: " + hex(sample)));
                new CallbackRouter(reader, word.equals("sei") ? 9 : 0).dispatchTimed(number(args[0]), new ParsableBytes(bytes(args.length > 1 ? args[1] : "")));
                break;
            }
            case "lookup": {
                Map<Long, String> table = new HashMap<>();
                // Each K must be numeric, and a pair without '=' maps to the empty string. A KEY
                // of null passes a null Long to the lookup.
                for (String pair : args.length > 1 ? args[1].split(",") : new String[0]) {
                    String[] keyValue = pair.split("=", 2);
                    table.put(number(keyValue[0]), keyValue.length > 1 ? keyValue[1] : "");
                }
                out.add("found " + new CallbackRouter((TimestampLookup) table::get, 0).apply(args[0].equals("null") ? null : number(args[0])));
                break;
            }
            case "provider": {
                PluginHandler handler = new PluginHandler(3, false);
                // attempt() shows whether get() fails before any delegate is attached. The second
                // attach shows whether a replacement is accepted or throws.
                out.add("before attach " + attempt(handler::get));
                PluginHandler.attachDelegate(handler, () -> arg);
                out.add("got " + handler.get());
                out.add("second attach " + attempt(() -> {
                    PluginHandler.attachDelegate(handler, () -> "other");
                    return "attached";
                }));
                break;
            }
            case "linked": {
                v3.j_2 source = new v3.j_2();
                // An outer PluginHandler built with 10 wraps one built with source and 0, and the
                // linked task's completion is read from source afterwards.
                new PluginHandler(new PluginHandler(source, 0), 10).onResult(arg);
                out.add("linked task complete " + source.a.complete);
                break;
            }
            case "frames": {
                FrameConsumer consumer = new FrameConsumer();
                // active and force come from the words. noframe skips the frame, so flushIfReady
                // runs with nothing delivered.
                consumer.active = args[0].equals("active");
                consumer.forceFlush = arg.contains("force");
                consumer.handler = what -> out.add("consumer sent message " + what);
                FrameListener second = (timeUs, releaseNs, format, mediaFormat) -> out.add("second got frame at " + timeUs + " us");
                if (!arg.contains("noframe")) {
                    // The frame at 33000 us, with release time 1000000 ns, is offered to a
                    // DualFormatListener over the consumer and second. pendingOutput then tells
                    // whether the consumer kept it.
                    new DualFormatListener(consumer, second).onFrame(33_000, 1_000_000, new FormatInfo(), MediaFormat.createVideoFormat("video/avc", 640, 480));
                    out.add("consumer holds a frame " + (consumer.pendingOutput != null));
                }
                new Flusher(consumer).flushIfReady();
                break;
            }
            case "device-id": {
                ExoPlayerImpl player = new ExoPlayerImpl();
                // The word released marks the player as released before the forwarded id arrives.
                player.released = arg.contains("released");
                PlayerHolder holder = new PlayerHolder();
                holder.player = player;
                new IntForwarder(holder).accept((int) number(args[0]));
                // The key 1L << 32 | 19 (4294967315) puts 1 in the high 32 bits and 19 in the low
                // ones, matching the printed track type and message. An empty message map prints
                // dropped.
                out.add(player.messages.isEmpty() ? "dropped" : "player got " + player.messages.get(1L << 32 | 19) + " for track type 1, message 19");
                break;
            }
            case "snapshot": {
                TimelineSource source = new TimelineSource();
                // The source's timeline is replaced after the holder is built, and the identity
                // check tells whether the holder kept the timeline it saw when it was constructed.
                MediaTimeline first = new MediaTimeline();
                source.timeline = first;
                TaggedHolder item = new TaggedHolder(arg, source);
                source.timeline = new MediaTimeline();
                out.add("uid " + item.getValue() + ", timeline " + (item.getConfig() == first ? "as taken" : "followed the source"));
                break;
            }
            case "stream": {
                ByteArrayOutputStream written = new ByteArrayOutputStream();
                // The two stream writes take a null kind. The second writes to a stream that
                // throws on every byte; the line after it is added only if nothing escaped that
                // run, since an exception would end the case. The sinks (14, 19), result (21),
                // callback (23) and state change (24) each record what they receive.
                new TaskDispatcher(new StreamWriter(written), arg.getBytes(StandardCharsets.UTF_8), null).run();
                out.add("stream got " + written);
                new TaskDispatcher(new StreamWriter(new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException("closed");
                    }
                }), arg.getBytes(StandardCharsets.UTF_8), null).run();
                out.add("a closed stream raised nothing");
                new TaskDispatcher(new Sink(value -> out.add("sink got " + value)), arg, 14).run();
                new TaskDispatcher(new Sink(value -> out.add("second sink got " + value)), arg, 19).run();
                new TaskDispatcher((Accepter) result -> out.add("result accepted"), new results.Result(), 21).run();
                new TaskDispatcher((Callback) value -> out.add("callback got " + value), arg, 23).run();
                new TaskDispatcher((StateSink) change -> out.add("state changed"), new StateChange(), 24).run();
                break;
            }
            default:
                throw new Unreadable("unknown case");
        }
        // After every rtsp case, prints the session's state, plus its id and timeout once a
        // session id is set.
        if (word.startsWith("rtsp")) {
            out.add("state " + rtsp.state + (rtsp.sessionId == null ? "" : ", session " + rtsp.sessionId + ", timeout " + rtsp.timeoutMs + " ms"));
        }
    }

    /** Serves the playlist on loopback; the tracker's loader fetches it (kind 0), then refreshes it when due (kind 11). */
    private void hls(String playlist) throws Exception {
        // Serves the same playlist to every request on a loopback port the system picks, and
        // records each request path. In the second round a refresh is pending, so the looper clock
        // advances to the loader's earliest next load time. Each round then waits while loading
        // stays set, at most 5 s in 10 ms steps, and prints the paths fetched with the line count
        // or the error.
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = playlist.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/media.m3u8");
            PlaylistTracker tracker = new PlaylistTracker();
            Loader loader = new Loader(uri);
            tracker.tracker.loaders.put(uri, loader);
            PlaylistCallback callback = new PlaylistCallback(tracker);
            for (int i = 0; i < 2; i++) {
                new TaskDispatcher(callback, new PlaylistUrl(uri), 0).run();
                if (loader.loadPending) {
                    out.add("refresh pending");
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(loader.earliestNextLoadMs - SystemClock.elapsedRealtime()));
                }
                for (int waited = 0; loader.loading && waited < 5000; waited += 10) {
                    Thread.sleep(10);
                }
                out.add("fetched " + requests + (loader.error != null ? ", " + error(loader.error) : ", " + loader.playlist.split("\n").length + " line(s)"));
                requests.clear();
            }
        } finally {
            // The server stops without delay, even if a round threw.
            server.stop(0);
        }
    }

    /**
     * Returns "gave" plus the result, or the exception as thrown() text.
     */
    private static String attempt(Callable<Object> call) {
        try {
            return "gave " + call.call();
        } catch (Exception e) {
            return thrown(e);
        }
    }

    private static byte[] bytes(String hex) {
        // Accepts only an even number of hex digits, "" included: "0a1B" gives the bytes 0x0a and
        // 0x1b.
        if (!hex.matches("([0-9a-fA-F]{2})*")) {
            throw new Unreadable("not hex bytes: " + hex);
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private static String hex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            // %02x gives two lowercase digits, and a negative byte prints as its unsigned value:
            // (byte) -1 gives ff.
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private void session() {
        // Every rtsp case except rtsp-open needs an open session.
        if (rtsp == null) {
            throw new Unreadable("no rtsp-open before");
        }
    }

    /** An encoder in the named state whose client prints what it is told, on a direct executor. */
    private CodecSession codec(String state) {
        CodecSession session = new CodecSession("Encoder");
        // valueOf needs the exact constant name; anything else is unreadable.
        try {
            session.state = CodecSession.State.valueOf(state);
        } catch (IllegalArgumentException e) {
            throw new Unreadable("unknown codec state " + state);
        }
        // A direct executor runs client callbacks on this thread, so their lines land in out
        // before the dispatch returns.
        session.callbackExecutor = Runnable::run;
        session.callback = new Processor() {
            @Override
            public void submit(Object config) {
                // The client prints, as the format, the target of the CallbackRouter it is handed.
                out.add("client got format " + ((CallbackRouter) config).target);
            }

            @Override
            public void onOutput(OutputChunk chunk) {
                out.add("client got output");
            }

            @Override
            public void onError(int code, String message, Throwable cause) {
                out.add("client got error " + code + " " + message);
            }
        };
        return session;
    }

    /** MediaCodec.CodecException's constructor is not public; the codec builds it. */
    private static MediaCodec.CodecException codecException(String message) throws Exception {
        // Reaches the non-public (int, int, String) constructor by reflection. Both ints are
        // passed as 0, and the message is the text the caller gives.
        java.lang.reflect.Constructor<MediaCodec.CodecException> constructor =
                MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(0, 0, message);
    }

    private void logged(String tag) {
        // Prints each entry Robolectric's ShadowLog holds for the tag, with its throwable's
        // message. It then clears the whole log, so the next case starts empty.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add("logged " + item.msg + (item.throwable == null ? "" : " (" + item.throwable.getMessage() + ")"));
        }
        ShadowLog.clear();
    }

    private static int method(String name) {
        // Turns an unknown method name into Unreadable, so the run stops instead of reporting it
        // as a result.
        try {
            return RtspParser.parseMethod(name);
        } catch (IllegalArgumentException e) {
            throw new Unreadable("unknown RTSP method " + name);
        }
    }

    private static long number(String text) {
        // Any text that isn't a long, "" included, is unreadable.
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new Unreadable("not a number: " + text);
        }
    }

    private static String thrown(Throwable e) {
        return "threw " + error(e);
    }

    private static String error(Throwable e) {
        // Gives the full class name and message, then ", from " and each cause in turn. An
        // IOException "closed" caused by an IllegalStateException "x" gives "java.io.IOException:
        // closed, from java.lang.IllegalStateException: x".
        return e.getClass().getName() + ": " + e.getMessage() + (e.getCause() == null ? "" : ", from " + error(e.getCause()));
    }
}
