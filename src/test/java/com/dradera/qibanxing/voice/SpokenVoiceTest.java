/*
 * Robolectric tests of wake-phrase detection, command parsing, pause and dictation, driven through
 * the voice channel by a fake Microphone with no server. Setup installs the microphone and grants
 * recording before creating PelvaLinService, registers its binder, then launches MainActivity and
 * collects voice events. call() invokes a channel method, idles the main looper and takes the
 * first reply. runUntil and runFor pump the looper in 10 ms steps while real threads run. Teardown
 * stops voice and waits until no teardown is pending.
 */
package com.dradera.qibanxing.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.channel.RecordingResult;

import com.dradera.qibanxing.MainActivity;
import com.dradera.qibanxing.launcher.Microphone;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the user says reaches the app through the microphone, the wake engine and the voice events. */
@RunWith(RobolectricTestRunner.class)
public class SpokenVoiceTest {
    /**
     * Events are kept in arrival order, and ofType keeps that order, so get(0) is the first event
     * of a type.
     */
    private final List<Map<?, ?>> events = new ArrayList<>();
    private Microphone microphone;
    private MainActivity activity;

    @Before
    public void bindAsMainActivityDoes() {
        Application app = RuntimeEnvironment.getApplication();
        microphone = Microphone.install();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        // The service is created without an intent; its binder is then registered under the
        // component MainActivity binds to.
        PelvaLinService service = Robolectric.buildService(PelvaLinService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PelvaLinService.class), service.onBind(new Intent(app, PelvaLinService.class)));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.messenger.listen(MainActivity.VOICE_EVENTS_CHANNEL, event -> events.add((Map<?, ?>) event));
    }

    /** The wake engine and the microphone take process-wide locks, so each test lets go of them. */
    @After
    public void stop() throws Exception {
        call("stop", null);
        // Boolean.FALSE.equals keeps waiting while the key is missing, not only while it is true.
        runUntil(() -> Boolean.FALSE.equals(status().get("teardownPending")));
    }

    @Test
    public void wakePhraseAndEnglishQuestionGiveTheSolveCommandInsideTheCommandWindow() throws Exception {
        startListening();
        say("hey qiqi help me work out this geometry question");
        // say() has already waited for the microphone to go quiet, but the command event can
        // arrive later, so this waits again.
        runUntil(() -> !ofType("voice_command").isEmpty());
        assertEquals(1, ofType("wake_detected").size());
        Map<?, ?> command = ofType("voice_command").get(0);
        assertEquals("solve_current_problem", command.get("command"));
        // The wake phrase is stripped, and the rest of the sentence becomes the transcript of the
        // solve command.
        assertEquals("help me work out this geometry question", command.get("transcript"));
        // The command carries the same session id as the final transcript it was parsed from.
        assertEquals(ofType("final_transcript").get(0).get("sessionId"), command.get("sessionId"));
    }

    @Test
    public void speechWithoutTheWakePhraseIsNotACommand() throws Exception {
        startListening();
        say("今天天气不错");
        assertTrue(ofType("wake_detected").isEmpty());
        assertTrue(ofType("voice_command").isEmpty());
        // Status counters come back as Long, so the expected value must be 0L; an Integer 0 would
        // not be equal.
        assertEquals(0L, status().get("wakeDetections"));
        // More than 100 processed frames shows the wake engine did hear the audio, so no wake
        // means it rejected the speech, not that it missed it.
        assertTrue((Long) status().get("kwsFramesProcessed") > 100);
    }

    @Test
    public void wakeWhilePausedInterruptsAndLiftsThePause() throws Exception {
        startListening();
        call("pause", null);
        assertEquals(true, status().get("commandPaused"));
        say("小奇老师");
        runUntil(() -> !ofType("wake_detected").isEmpty());
        // A wake while paused must be flagged as an interrupt and also clear the pause.
        assertEquals(true, ofType("wake_detected").get(0).get("interrupt"));
        assertEquals(false, status().get("commandPaused"));
    }

    @Test
    public void dictationHearsTheWakePhraseAsText() throws Exception {
        startListening();
        call("startDictation", Collections.singletonMap("requestedUiLanguage", "zh"));
        // The mode must switch before speaking, otherwise the words would go to the wake engine
        // instead of dictation.
        runUntil(() -> "dictation_asr".equals(status().get("speechMode")));
        Object sessionId = status().get("sessionId");
        say("小奇老师 一加一等于二");
        runUntil(() -> !ofType("session_ended").isEmpty());
        Map<?, ?> result = ofType("final_transcript").get(0);
        // In dictation the wake phrase is kept as plain text and triggers no wake or command;
        // afterwards the state falls back to kws_only.
        assertEquals("小奇老师 一加一等于二", result.get("text"));
        assertEquals(sessionId, result.get("sessionId"));
        assertEquals(sessionId, ofType("session_ended").get(0).get("sessionId"));
        assertTrue(ofType("wake_detected").isEmpty());
        assertTrue(ofType("voice_command").isEmpty());
        assertEquals("kws_only", status().get("state"));
    }

    @Test
    public void stopDictationWithoutDictationKeepsWakeListening() throws Exception {
        startListening();
        call("stopDictation", null);
        // The 300 ms gives a wrongly emitted session_ended time to show up before the checks.
        runFor(300);
        assertTrue(ofType("session_ended").isEmpty());
        assertEquals("kws_only", status().get("state"));
    }

    @Test
    public void dictationStartedWhileNotListeningStopsListeningWhenStopped() throws Exception {
        call("startDictation", Collections.singletonMap("requestedUiLanguage", "zh"));
        // This is checked right after the call: listening was not on, so ending dictation must
        // stop everything.
        assertEquals(true, status().get("stopAfterDictation"));
        runUntil(() -> "dictation_asr".equals(status().get("state")));
        Object sessionId = status().get("sessionId");
        call("stopDictation", null);
        runUntil(() -> "stopped".equals(status().get("state")));
        assertEquals(sessionId, ofType("session_ended").get(0).get("sessionId"));
        // After the stop, recording has ended too, not only the dictation session.
        assertEquals(false, status().get("audioRecordRunning"));
    }

    private void startListening() throws Exception {
        call("startListening", Collections.singletonMap("requestedUiLanguage", "zh"));
        runUntil(() -> "kws_only".equals(status().get("state")));
    }

    private void say(String text) throws Exception {
        microphone.say(text);
        // Waits until the fake microphone has played out all of the text.
        runUntil(microphone::quiet);
    }

    private List<Map<?, ?>> ofType(String type) {
        return events.stream().filter(event -> type.equals(event.get("type"))).collect(Collectors.toList());
    }

    private Map<?, ?> status() {
        return (Map<?, ?>) call("getStatus", null);
    }

    private Object call(String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        activity.messenger.invokeMethod(MainActivity.VOICE_CHANNEL, method, arguments, new RecordingResult(replies));
        shadowOf(Looper.getMainLooper()).idle();
        // The first recorded reply is returned, so this throws if RecordingResult has recorded
        // nothing by the time the looper is idle.
        return replies.get(0);
    }

    /** Lets the main looper follow the clock while the app's threads run, until done (at most 20 s). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 2000 steps of 10 ms, which is the 20 s limit; the final assert then fails
        // without a message.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            runFor(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void runFor(long ms) throws InterruptedException {
        // The time is rounded up to 10 ms steps, so runFor(300) makes 30 steps and runFor(15)
        // makes 2.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
