/*
 * Robolectric tests that drive the app's voice channel against a local RealtimeVoiceServer on a
 * free loopback port, with a fake Microphone speaking the questions. Setup registers a
 * PelvaLinService binder before MainActivity is built, then records every voice event and every
 * server log line in lists that the test thread polls. Each test calls a voice method through
 * voice(), then pumps the main looper with runUntil until an expected event, log line or status
 * value appears. Teardown stops voice, waits until no teardown is pending, and only then closes
 * the server.
 */
package com.dradera.qibanxing.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.channel.MethodResult;

import com.dradera.qibanxing.MainActivity;
import com.dradera.qibanxing.launcher.Microphone;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import realtime.RealtimeVoiceServer;

/** Asking the teacher: the question's audio goes to the realtime server, and its reply comes back as events and sound. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeVoiceTest {
    /**
     * Copy-on-write lists let runUntil stream over these while other threads append to them.
     */
    private final List<Map<?, ?>> events = new CopyOnWriteArrayList<>();
    private final List<String> serverLog = new CopyOnWriteArrayList<>();
    /**
     * Overriding log captures each server line, so tests can wait for exact protocol lines such as
     * the commit, cancel, eos and closing frames.
     */
    private final RealtimeVoiceServer server = new RealtimeVoiceServer() {
        @Override
        protected void log(String line) {
            serverLog.add(line);
        }
    };
    private Microphone microphone;
    private MainActivity activity;
    private int port;

    @Before
    public void bindWithTheServerDown() throws Exception {
        // Port 0 asks the system for a free port; the socket is closed at once so that nothing
        // listens there until server.start, which the failed-socket test relies on.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, PelvaLinService.class);
        // The binder is registered before the activity is set up, so the bind MainActivity makes
        // resolves to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(PelvaLinService.class, bind).create().get().onBind(bind));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.messenger.listen(MainActivity.VOICE_EVENTS_CHANNEL, event -> events.add((Map<?, ?>) event));
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        microphone = Microphone.install();
    }

    @After
    public void stopAll() throws Exception {
        voice("stop");
        // Waiting for teardownPending to turn false before close lets the app finish its own
        // socket shutdown while the server is still up.
        awaitStatus("teardownPending", false);
        server.close();
    }

    @Test
    public void askTeacherSendsTheQuestionAndPlaysTheReply() throws Exception {
        startConnected();
        microphone.say("小奇老师 光合作用是什么");
        // Blocks until the assistant transcript marked final arrives; an earlier non-final
        // transcript is checked below.
        Map<?, ?> reply = await(event -> Boolean.TRUE.equals(event.get("final")));
        assertEquals("光合作用是什么", firstOf("voice_command").get("prompt"));
        assertEquals(true, firstOf("voice_command").get("realtimeHandled"));
        assertEquals(false, firstOf("realtime_assistant_transcript").get("final"));
        // Takes the last 640-byte binary frame line and keeps only the digits in "(N collected)";
        // for example "rt-1 binary 640 bytes (12800 collected)" gives "12800", and the reply must
        // then start with 收到12800字节音频.
        String bytes = serverLog.stream().filter(line -> line.startsWith("rt-1 binary 640 bytes"))
                .reduce((a, b) -> b).get().replaceAll(".*\\((\\d+) collected\\)", "$1");
        assertTrue(serverLog.contains("rt-1 text {\"type\":\"commit\"}"));
        // The reply text doubles as the failure message so a mismatch shows what the server said.
        assertTrue((String) reply.get("text"), ((String) reply.get("text")).startsWith("收到" + bytes + "字节音频"));
        assertEquals("rt-1", reply.get("sessionId"));
        await(event -> "speaking".equals(event.get("value")));
        await(event -> "playback_idle".equals(event.get("value")));
        voice("stop");
        // Stopping must send eos first, then close the socket with code 1000 and the given reason.
        awaitLog("rt-1 text {\"type\":\"eos\"}");
        awaitLog("rt-1 closing 1000 app foreground voice stopped");
    }

    @Test
    public void aServerErrorReachesFlutterWithItsCode() throws Exception {
        startConnected();
        microphone.say("小奇老师 嗯");
        // A wake phrase followed by only a filler word gives the server too little audio, and its
        // error code must reach the event unchanged.
        assertEquals("AUDIO_TOO_SHORT", await(event -> "error".equals(event.get("type"))).get("code"));
    }

    @Test
    public void pauseWhileTheReplyPlaysCancelsIt() throws Exception {
        startConnected();
        microphone.say("小奇老师 植物为什么是绿色的");
        await(event -> "speaking".equals(event.get("value")));
        voice("pause");
        await(event -> "cancelled".equals(event.get("value")));
        awaitLog("rt-1 text {\"type\":\"response.cancel\"}");
        // Cancelling must also empty the PCM player's queue, not just report the cancelled state.
        assertTrue(activity.voiceService.service.recognizer.pcmPlayer.queue.isEmpty());
    }

    @Test
    public void aFailedSocketIsReportedAndTheNextStartConnects() throws Exception {
        // The server has not been started yet, so this connection attempt fails and must be
        // reported as REALTIME_SOCKET_FAILED.
        voice("startListening", config());
        await(event -> "REALTIME_SOCKET_FAILED".equals(event.get("code")));
        server.start(port);
        // A second start after the server comes up must connect, so the earlier failure must not
        // leave the service stuck.
        voice("startListening", config());
        awaitStatus("realtimeVoiceConnected", true);
    }

    private void startConnected() throws Exception {
        server.start(port);
        voice("startListening", config());
        awaitStatus("realtimeVoiceConnected", true);
        // Connected alone is not enough; the state must also settle on kws_only, the wake engine
        // listening, before the microphone speaks.
        awaitStatus("state", "kws_only");
    }

    private Map<String, Object> config() {
        Map<String, Object> config = new HashMap<>();
        config.put("requestedUiLanguage", "zh");
        // The base URL points at the local server on the port chosen in setup.
        config.put("apiBaseUrl", "http://127.0.0.1:" + port);
        config.put("accessToken", "token-1");
        config.put("studentId", "student-7");
        config.put("assistantContextJson", "{\"screen\":\"home\"}");
        return config;
    }

    private Map<?, ?> firstOf(String type) {
        return events.stream().filter(event -> type.equals(event.get("type"))).findFirst().get();
    }

    private Map<?, ?> await(Predicate<Map<?, ?>> wanted) throws InterruptedException {
        runUntil(() -> events.stream().anyMatch(wanted));
        // Returns the first matching event in arrival order, not the latest one.
        return events.stream().filter(wanted).findFirst().get();
    }

    private void awaitLog(String line) throws InterruptedException {
        runUntil(() -> serverLog.contains(line));
    }

    private void awaitStatus(String key, Object value) throws InterruptedException {
        runUntil(() -> value.equals(((Map<?, ?>) voice("getStatus")).get(key)));
    }

    private Object voice(String method, Object... arguments) {
        // A one-slot array lets the anonymous result write back; it stays null if no result has
        // arrived by the time the looper is idle.
        Object[] reply = new Object[1];
        activity.messenger.invokeMethod(MainActivity.VOICE_CHANNEL, method, arguments.length > 0 ? arguments[0] : null,
                new MethodResult() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        // Channel errors and unknown methods become assertion failures, so a test
                        // never carries on with a null reply.
                        throw new AssertionError(code + " " + message);
                    }

                    @Override
                    public void notImplemented() {
                        throw new AssertionError(method);
                    }
                });
        // Running pending main-looper tasks delivers a result posted to the main thread before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    /** The main looper follows the clock while the app, the microphone and the server run, for at most 20 s. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, because the server and microphone run on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass advances Robolectric's clock by 10 ms and runs the tasks now due, then
            // sleeps 10 ms so background threads make progress too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
