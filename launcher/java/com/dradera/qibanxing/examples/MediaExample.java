package com.dradera.qibanxing.examples;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import app.callbacks.CallbackRouter;
import app.dispatch.TaskDispatcher;
import app.sync.CmcdUriSanitizer;
import app.voice.PluginHandler;

import codec.Buffer;
import codec.CodecCallback;
import codec.CodecSession;
import codec.OutputChunk;
import codec.Processor;

import collect.FrozenList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import rtsp.RtspParser;
import rtsp.RtspSession;

import s1.c_2;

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
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaExample {
    private final List<String> out = new ArrayList<>();
    private RtspSession rtsp;
    private ReceiverSession receiver;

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
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+", 2);
            out.clear();
            try {
                runCase(words[0], words.length > 1 ? words[1] : "");
            } catch (Unreadable e) {
                throw new IllegalArgumentException("line " + n + ": " + e.getMessage() + ": " + line);
            } catch (Exception e) {
                out.add(thrown(e));
            }
            System.out.println(n + " " + words[0] + ": " + (out.isEmpty() ? "nothing" : String.join("; ", out)));
        }
    }

    private void runCase(String word, String arg) throws Exception {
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
                rtsp.output = message -> out.add("sent " + message);
                rtsp.sessionListener = (message, cause) -> out.add("error " + message + (cause == null ? "" : " (" + cause.getClass().getSimpleName() + ")"));
                rtsp.playbackListener = (startUs, timings) -> out.add("playing from " + startUs + " us, " + timings.size() + " track timing(s)");
                receiver = new ReceiverSession(rtsp);
                rtsp.messageSender.send(rtsp.messageSender.createRequest(4, null, Collections.emptyMap(), rtsp.uri));
                break;
            case "rtsp":
                session();
                new TaskDispatcher(receiver, FrozenList.copyOf(Arrays.asList(arg.split("\\|", -1))), 17).run();
                break;
            case "rtsp-send": {
                session();
                String[] header = arg.contains(" ") ? arg.substring(arg.indexOf(' ') + 1).split(":", 2) : new String[0];
                rtsp.messageSender.send(rtsp.messageSender.createRequest(method(args[0]), rtsp.sessionId,
                        header.length == 2 ? Collections.singletonMap(header[0], header[1].trim()) : Collections.emptyMap(), rtsp.uri));
                break;
            }
            case "rtsp-wait":
                session();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(number(args[0])));
                break;
            case "codec-error": {
                CodecSession session = codec(args[0]);
                MediaCodec.CodecException error = codecException("codec broke");
                new TaskDispatcher(new CodecCallback(session), error, 7).run();
                out.add("state " + session.state);
                break;
            }
            case "codec-format": {
                CodecSession session = codec(args[0]);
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
                new TaskDispatcher(session.callbackExecutor, callback, 2).run();
                out.add("callback reset " + callback.isReset);
                new TaskDispatcher(callback, MediaFormat.createVideoFormat("video/avc", 640, 480), 8).run();
                logged(session.tag);
                break;
            }
            case "codec-output": {
                CodecSession session = codec("STARTED");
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
                out.add(stripped + (stripped == uri ? " (the same object)" : ""));
                break;
            }
            case "manifest": {
                if (args.length < 2) {
                    throw new Unreadable("manifest needs a URI and XML");
                }
                String xml = arg.substring(args[0].length()).trim();
                c_2 manifest = (c_2) new PluginHandler(0).L(Uri.parse(args[0]),
                        new b1.j_2(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
                out.add("version " + manifest.majorVersion + "." + manifest.minorVersion + ", timescale " + manifest.timeScale
                        + ", duration " + manifest.duration + (manifest.isLive ? ", live" : "") + ", base " + manifest.baseUri);
                for (c_2.Stream stream : manifest.streams) {
                    out.add(stream.type + " " + stream.url + ", " + stream.qualityLevels + " level(s), chunks at " + stream.chunkStartTimes);
                }
                break;
            }
            default:
                throw new Unreadable("unknown case");
        }
        if (word.startsWith("rtsp")) {
            out.add("state " + rtsp.state + (rtsp.sessionId == null ? "" : ", session " + rtsp.sessionId + ", timeout " + rtsp.timeoutMs + " ms"));
        }
    }

    private void session() {
        if (rtsp == null) {
            throw new Unreadable("no rtsp-open before");
        }
    }

    /** An encoder in the named state whose client prints what it is told, on a direct executor. */
    private CodecSession codec(String state) {
        CodecSession session = new CodecSession("Encoder");
        try {
            session.state = CodecSession.State.valueOf(state);
        } catch (IllegalArgumentException e) {
            throw new Unreadable("unknown codec state " + state);
        }
        session.callbackExecutor = Runnable::run;
        session.callback = new Processor() {
            @Override
            public void submit(Object config) {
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
        java.lang.reflect.Constructor<MediaCodec.CodecException> constructor =
                MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(0, 0, message);
    }

    private void logged(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add("logged " + item.msg + (item.throwable == null ? "" : " (" + item.throwable.getMessage() + ")"));
        }
        ShadowLog.clear();
    }

    private static int method(String name) {
        try {
            return RtspParser.parseMethod(name);
        } catch (IllegalArgumentException e) {
            throw new Unreadable("unknown RTSP method " + name);
        }
    }

    private static long number(String text) {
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
        return e.getClass().getName() + ": " + e.getMessage() + (e.getCause() == null ? "" : ", from " + error(e.getCause()));
    }
}
