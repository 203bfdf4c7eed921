/*
 * Runs microphone listening as an Android service that a bound client drives through
 * startListening and stopListening. startListening enters foreground mode, optionally connects a
 * realtime voice session, and starts a wake-word engine tied to a stream id taken from a shared
 * counter. Transcripts come back into handleTranscript, which turns them into wake, solve or
 * ask-teacher events for the single listener callback. The stop paths advance that counter and
 * clear the per-session fields, and isCurrentStream and startAsrStream check ids against it with
 * matchesCounter. Recorder and engine teardown runs on one worker thread, and a new engine starts
 * only after every pending teardown has reported back.
 */
package com.dradera.qibanxing.voice;

import app.camera.factory.SessionCallback;
import kotlin.NoWhenBranchMatchedException;

import speech.RecognitionBuffer;

import app.threading.NamedThreadFactory;

import socket.SocketConnection;
import okio.ByteString;
import java.util.Arrays;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.dexterous.flutterlocalnotifications.a_2;
import com.dexterous.flutterlocalnotifications.b_2;
import com.dradera.qibanxing.MainActivity;

import compat.ForegroundStarter;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import assistant.ValueEvent;

import kotlin.jvm.functions.Function1;

import kotlin.ResultKt;

import kotlin.ranges.RangesKt;
import app.sync.VoiceCommand;

import app.voice.PluginHandler;

import kotlin.jvm.functions.Function0;

import app.audio.CallbackRunnable;
import app.audio.NotificationHelper;

import kotlin.jvm.internal.Intrinsics;

import release.ReleaseTask;

import app.pelvalin.AskTeacherEvent;
import app.pelvalin.AskTeacher;
import app.pelvalin.AudioCapture;
import app.pelvalin.CompleteSessionTask;
import app.pelvalin.Empty;
import app.pelvalin.EndingSpeechSession;
import app.pelvalin.ErrorEvent;
import app.pelvalin.EventPublisher;
import app.pelvalin.FrameSink;
import app.pelvalin.KeywordCallback;
import app.pelvalin.SolveCommandEvent;
import app.pelvalin.PcmPlayer;
import app.pelvalin.RealtimeVoiceConfig;
import app.pelvalin.RealtimeVoiceSession;
import app.pelvalin.RecognitionMode;
import app.pelvalin.SessionHolderCallback;
import app.pelvalin.SessionHolderSupplier;
import app.pelvalin.SolveCurrentProblem;
import app.pelvalin.SessionStateEvent;
import app.pelvalin.CommandEvent;
import app.pelvalin.TextNormalizer;
import app.pelvalin.TranscriptCallback;
import app.pelvalin.TranscriptClassifier;
import app.pelvalin.VoiceEvent;
import app.pelvalin.PelvaLinStatusBinder;
import app.pelvalin.WakeEvent;
import app.pelvalin.WakeOnly;
import app.pelvalin.WakeStartTask;
import app.pelvalin.WakeTask;
import app.pelvalin.WakeWordEngine;

import outcome.ResultUtils;
import kotlin.Unit;

import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public final class PelvaLinService extends Service {
    public static final int NO_FLAGS = 0;
    public final PelvaLinStatusBinder binder = new PelvaLinStatusBinder(this);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Its delegate is used as an AtomicLong stream counter: startListening takes the next value as
     * the stream id, and every stop or failure path increments it.
     */
    public final PluginHandler sessionState = new PluginHandler(8);
    /**
     * Holds lastSessionId, which lets handleTranscript act on only one solve or ask command per
     * recognition session.
     */
    public final RecognitionBuffer sessionTracker = new RecognitionBuffer();
    /**
     * A single thread, so ReleaseTask teardowns run one at a time in the order they were queued.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
    /**
     * Generation ids of teardowns that are queued but not yet reported through onTeardownFinished;
     * while any remain, startAsrStream refuses to start.
     */
    public final LinkedHashSet<Long> activeGenerations = new LinkedHashSet<Long>();
    public String language = "zh";
    public boolean listening;
    public String state = "stopped";
    /**
     * Only nextRequestId increments this, and nothing shown resets it, so request numbers keep
     * rising across listening sessions.
     */
    public long sequence;
    public RealtimeVoiceSession recognizer;
    public AudioCapture recorder;
    public WakeWordEngine asrStream;
    public boolean stopping;
    /**
     * Session ids that stopListening reports in global_stop events; both are cleared on every stop
     * path.
     */
    public String pendingTarget;
    public String activeTarget;
    public String lastMessage;
    /**
     * Any positive count makes isBusy report true; start and stop paths reset it to zero.
     */
    public int pendingRequests;
    public RecognitionMode mode = RecognitionMode.KWS_ONLY;
    /**
     * Set after a solve or ask command is handled, which makes isBusy report true until a stop
     * path or startListening clears it.
     */
    public boolean keywordOnly;
    /**
     * Time of the last accepted wake word, used to ignore a repeated wake within 1500 ms.
     */
    public long lastResultTimeMillis;
    /**
     * End of the window in which an unclassified transcript in target mode is still handled as a
     * question or request.
     */
    public long suppressUntilMillis;
    public RealtimeVoiceConfig engineConfig;
    public boolean finalized;
    public String detectedLanguage = "und";
    /**
     * Volatile because dispatchEvent reads it from whichever thread raises an event, while the
     * unbind and destroy paths null it.
     */
    public volatile Function1 listener;
    /**
     * Counter for teardown generations, separate from the stream counter in sessionState.
     */
    public long generation;
    /**
     * Id of the stream that should be running; null after a stop, which blocks a deferred start.
     */
    public Long currentStreamId;
    /**
     * Checked by startAsrStream and onTeardownFinished so a finishing teardown cannot start a new
     * engine after onDestroy.
     */
    public boolean destroyed;

    @Override
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, so older versions skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager)this.getSystemService(NotificationManager.class);
        a_2.k();
        NotificationChannel channel = NotificationHelper.createNotificationChannel();
        NotificationHelper.setChannelDescription(channel);
        b_2.o(channel);
        manager.createNotificationChannel(channel);
    }

    @Override
    public final void onDestroy() {
        // Set before stopping so that a teardown finishing later cannot restart the engine.
        this.destroyed = true;
        this.stopListening(null, null, false);
        // Already queued teardown tasks still run; any task submitted afterwards is rejected, and
        // releaseResources then reports it as not completed.
        this.worker.shutdown();
        this.listener = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request is stopped by its own id at once; the work is done through the binder
        // and foreground mode.
        this.stopSelf(startId);
        return 2;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        this.stopListening(null, null, false);
        this.listener = null;
        // Returning false means onRebind will not be called for later binds.
        return false;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        this.stopListening(null, null, false);
        this.stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    public final boolean startListening(String language, RealtimeVoiceConfig engineConfig) {
        this.language = TextNormalizer.normalizeLanguage(language);
        // A config is accepted only when it is configured and yields a WebSocket URL; otherwise it
        // becomes null and the next block drops any existing session.
        RealtimeVoiceConfig next = engineConfig != null && engineConfig.isConfigured() && engineConfig.buildWebSocketUrl() != null ? engineConfig : null;
        RealtimeVoiceConfig current = this.engineConfig;
        // Same endpoint (a base URL with and without a trailing slash compare equal), token,
        // student and voice: the running session is kept and only its assistant context is
        // replaced.
        if (current != null && next != null && Intrinsics.areEqual(StringsKt.trimEnd(current.apiBaseUrl, '/'), StringsKt.trimEnd(next.apiBaseUrl, '/')) && current.accessToken.equals(next.accessToken) && current.studentId.equals(next.studentId) && current.voice.equals(next.voice)) {
            this.engineConfig = next;
            RealtimeVoiceSession currentSession = this.recognizer;
            if (currentSession != null) {
                currentSession.contextJson = ValueEvent.from(next.assistantContextJson);
                if (currentSession.sessionActive) {
                    // The new context is sent right away only on an active session; otherwise it
                    // just stays stored on the session.
                    currentSession.sendContextUpdate(currentSession.webSocket);
                }
            }
        } else {
            // Any other change, including a null config, stops the old session;
            // getOrCreateRecognizer later builds a new one from engineConfig.
            RealtimeVoiceSession currentSession = this.recognizer;
            if (currentSession != null) {
                currentSession.stop();
            }
            this.recognizer = null;
            this.engineConfig = next;
        }
        // Already listening: only (re)connect the session and resend the current state with force
        // set (mask 12), leaving the microphone and engine untouched.
        if (this.listening) {
            RealtimeVoiceSession currentSession = this.getOrCreateRecognizer();
            if (currentSession != null) {
                currentSession.connect();
            }
            PelvaLinService.updateState$default(this, this.state, null, null, 12);
            return true;
        }
        // Any value other than zero means the microphone permission is not granted; state goes to
        // permission_required with no message or session id (mask 14).
        if (this.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
            PelvaLinService.updateState$default(this, "permission_required", null, null, 14);
            this.dispatchEvent(new ErrorEvent("MIC_PERMISSION_DENIED", "\u9ea6\u514b\u98ce\u6743\u9650\u672a\u6388\u6743"));
            return false;
        }
        // Holds either TRUE or a failure wrapper; exceptionOrNull pulls the Throwable back out,
        // and on failure it is replaced by FALSE.
        Object object;
        try {
            Notification notification = this.buildNotification();
            if (Build.VERSION.SDK_INT >= 30) {
                ForegroundStarter.start(this, notification);
            } else {
                this.startForeground(9001, notification);
            }
            object = Boolean.TRUE;
        } catch (Throwable throwable) {
            object = ResultKt.createFailure(throwable);
        }
        Throwable failure = ResultUtils.exceptionOrNull(object);
        if (failure != null) {
            PelvaLinService.updateState$default(this, "permission_required", null, null, 14);
            this.dispatchEvent(new ErrorEvent("FOREGROUND_MICROPHONE_START_FAILED", failure.getMessage() == null ? "\u65e0\u6cd5\u542f\u52a8\u524d\u53f0\u9ea6\u514b\u98ce\u670d\u52a1" : failure.getMessage()));
            object = Boolean.FALSE;
        }
        if (!((Boolean)object).booleanValue()) {
            return false;
        }
        // Per-session flags are cleared before listening is set so that the first transcript of
        // this session starts from clean state.
        this.pendingRequests = 0;
        this.keywordOnly = false;
        this.suppressUntilMillis = 0L;
        this.detectedLanguage = "und";
        this.finalized = false;
        this.listening = true;
        RealtimeVoiceSession currentSession = this.getOrCreateRecognizer();
        if (currentSession != null) {
            currentSession.connect();
        }
        PelvaLinService.updateState$default(this, "starting", null, null, 14);
        // Each listening session takes a fresh counter value; stopListening, handleError and
        // failed teardowns also advance the counter, so an id kept from an earlier session no
        // longer equals it.
        long streamId = ((AtomicLong)this.sessionState.delegate).incrementAndGet();
        this.currentStreamId = streamId;
        // A teardown from an earlier session is still running, so the engine start is deferred:
        // onTeardownFinished starts it with currentStreamId once the set empties.
        if (!this.activeGenerations.isEmpty()) {
            return true;
        }
        return this.startAsrStream(streamId);
    }

    public final void stopListening(RecognitionMode requestedMode, String requestedSessionId, boolean silent) {
        RealtimeVoiceSession realtimeVoiceSession;
        AudioCapture capture;
        boolean hasResources = this.listening || this.recorder != null || this.asrStream != null;
        EndingSpeechSession ending;
        // A caller-supplied mode with a non-blank session id decides which session ends; otherwise
        // activeTarget is used with the engine's mode, then pendingTarget with the requested mode.
        if (requestedMode != null && requestedSessionId != null && !StringsKt.isBlank(requestedSessionId)) {
            ending = new EndingSpeechSession(requestedMode, requestedSessionId);
        } else {
            String active = this.activeTarget;
            String pending = this.pendingTarget;
            WakeWordEngine engine = this.asrStream;
            RecognitionMode engineMode;
            if (engine == null || (engineMode = engine.mode) == null) {
                engineMode = this.mode;
            }
            RecognitionMode requested = this.mode;
            if (active != null && !StringsKt.isBlank(active)) {
                ending = new EndingSpeechSession(engineMode, active);
            } else if (pending != null && !StringsKt.isBlank(pending)) {
                ending = new EndingSpeechSession(requested, pending);
            } else {
                ending = null;
            }
        }
        // A second global stop is built for pendingTarget only when it differs from the first; for
        // example active "a" and pending "b" yield stops for both, while pending alone yields one.
        String target = this.pendingTarget;
        EndingSpeechSession endingSpeechSession;
        if (target != null) {
            if (StringsKt.isBlank(target) || target.equals(ending != null ? ending.sessionId : null)) {
                target = null;
            }
            endingSpeechSession = target != null ? new EndingSpeechSession(this.mode, target) : null;
        } else {
            endingSpeechSession = null;
        }
        ((AtomicLong)this.sessionState.delegate).incrementAndGet();
        this.currentStreamId = null;
        this.listening = false;
        this.finalized = false;
        this.mode = RecognitionMode.KWS_ONLY;
        this.pendingTarget = null;
        this.activeTarget = null;
        this.lastMessage = null;
        this.stopping = false;
        this.pendingRequests = 0;
        this.keywordOnly = false;
        this.suppressUntilMillis = 0L;
        realtimeVoiceSession = this.recognizer;
        if (realtimeVoiceSession != null) {
            realtimeVoiceSession.stop();
        }
        this.recognizer = null;
        // With the config cleared, the next startListening compares against null and always builds
        // a fresh session.
        this.engineConfig = null;
        capture = this.recorder;
        WakeWordEngine stream = this.asrStream;
        this.recorder = null;
        this.asrStream = null;
        // silent suppresses only the global_stop events; the final state event below is still
        // sent.
        if (!silent) {
            if (ending != null) {
                this.dispatchGlobalStop(ending);
            }
            if (endingSpeechSession != null) {
                this.dispatchGlobalStop(endingSpeechSession);
            }
        }
        // The references captured just before the fields were nulled are handed over, so teardown
        // works on the old objects while the fields are already empty.
        this.releaseResources(capture, stream);
        try {
            this.stopForeground(1);
        }
        catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
        // A stopped event is sent only if something was running or the state was not already
        // stopped; mask 2 keeps the mode's wire name as message and the session id, without force.
        if (!(hasResources || !Intrinsics.areEqual(this.state, "stopped"))) return;
        RecognitionMode recognitionMode2 = ending == null ? null : ending.mode;
        PelvaLinService.updateState$default(this, "stopped", recognitionMode2 == null ? null : recognitionMode2.getWireName(), ending == null ? null : ending.sessionId, 2);
    }

    public final void dispatchGlobalStop(EndingSpeechSession ending) {
        this.dispatchEvent(new CommandEvent(ending.mode.getWireName(), ending.sessionId, "global_stop", false, true));
    }

    public final RealtimeVoiceSession getOrCreateRecognizer() {
        RealtimeVoiceConfig config = this.engineConfig;
        if (config == null) {
            return null;
        }
        RealtimeVoiceSession currentSession = this.recognizer;
        if (currentSession != null) {
            return currentSession;
        }
        // Built lazily from the current config; callers must call connect themselves.
        return this.recognizer = new RealtimeVoiceSession(config, new EventPublisher(this, 0), new SessionCallback(this, 4), new EventPublisher(this, 1), new EventPublisher(this, 2));
    }

    /**
     * Receives a teardown generation id; ids no longer in the set are ignored, so a second report
     * for the same teardown does nothing.
     */
    public final void onTeardownFinished(long streamId, boolean completed) {
        Long id = streamId;
        LinkedHashSet<Long> generations = this.activeGenerations;
        if (generations.remove(id)) {
            PluginHandler tracker = this.sessionState;
            // A failed or rejected teardown ends the listening session itself: the counter
            // advances, fields reset, foreground stops, and asr_unavailable plus a timeout error
            // are sent.
            if (!completed) {
                ((AtomicLong)tracker.delegate).incrementAndGet();
                this.currentStreamId = null;
                this.listening = false;
                this.finalized = false;
                this.mode = RecognitionMode.KWS_ONLY;
                this.pendingTarget = null;
                this.activeTarget = null;
                this.lastMessage = null;
                this.stopping = false;
                this.pendingRequests = 0;
                this.keywordOnly = false;
                this.suppressUntilMillis = 0L;
                try {
                    this.stopForeground(1);
                } catch (Throwable throwable) {
                    ResultKt.createFailure(throwable);
                }
                PelvaLinService.updateState$default(this, "asr_unavailable", null, null, 14);
                this.dispatchEvent(new ErrorEvent("LOCAL_VOICE_TEARDOWN_TIMEOUT",
                        "\u672c\u5730\u8bed\u97f3\u8d44\u6e90\u91ca\u653e\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"));
                return;
            }
            // On success, the deferred engine start runs only when no teardown is left, listening
            // is still on, the service is not destroyed, the pending id still matches the counter
            // and no engine or recorder exists.
            if (generations.isEmpty()) {
                Long pendingId = this.currentStreamId;
                if (this.listening && !this.destroyed && pendingId != null && tracker.matchesCounter(pendingId) && this.asrStream == null && this.recorder == null) {
                    this.startAsrStream(pendingId);
                }
            }
        }
    }

    public final void handleError(String code, String message) {
        // Only local model errors and audio recording or configuration errors tear down local
        // capture; any other code is only forwarded as an ErrorEvent, and the realtime session is
        // left as is.
        if (StringsKt.startsWith(code, "LOCAL_MODEL_", false) || code.equals("AUDIO_RECORD_FAILED")
                || code.equals("AUDIO_CONFIGURATION_UNAVAILABLE")) {
            ((AtomicLong)this.sessionState.delegate).incrementAndGet();
            this.currentStreamId = null;
            this.listening = false;
            this.finalized = false;
            this.mode = RecognitionMode.KWS_ONLY;
            this.pendingTarget = null;
            this.activeTarget = null;
            this.lastMessage = null;
            this.stopping = false;
            this.pendingRequests = 0;
            this.keywordOnly = false;
            AudioCapture capture = this.recorder;
            WakeWordEngine stream = this.asrStream;
            this.recorder = null;
            this.asrStream = null;
            this.releaseResources(capture, stream);
            try {
                this.stopForeground(1);
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
            PelvaLinService.updateState$default(this, "asr_unavailable", null, null, 14);
        }
        this.dispatchEvent(new ErrorEvent(code, message));
    }

    public final void handleTranscript(String finalText, float confidence, boolean targetMode, String sessionId) {
        long now = System.currentTimeMillis();
        // parseTranscript turns the final text into one command: Empty, WakeOnly,
        // SolveCurrentProblem or AskTeacher.
        VoiceCommand intent = TranscriptClassifier.parseTranscript(finalText, confidence);
        // Inside the suppression window after a wake, unclassified target-mode text is treated as
        // free speech: blank gives Empty, a question gives SolveCurrentProblem, anything else
        // AskTeacher, with confidence clamped to 0..1 (1.3 becomes 1.0).
        if (intent instanceof Empty && targetMode && now <= this.suppressUntilMillis) {
            intent = TranscriptClassifier.parseTranscript(finalText, confidence);
            if (intent instanceof Empty) {
                String text = TranscriptClassifier.stripLeadingPunctuation(StringsKt.trim(finalText).toString());
                intent = StringsKt.isBlank(text) ? Empty.INSTANCE : (TranscriptClassifier.isQuestion(text) ? new SolveCurrentProblem(StringsKt.trim(finalText).toString(), RangesKt.coerceIn(confidence, 0.0f, 1.0f)) : new AskTeacher(RangesKt.coerceIn(confidence, 0.0f, 1.0f), text, StringsKt.trim(finalText).toString()));
            }
        }
        if (intent instanceof WakeOnly) {
            // A wake within 1500 ms of the last accepted one only extends suppression; e.g. last
            // at 10000 and this at 11000 sets suppressUntilMillis to 18000 and sends no event.
            if (now - this.lastResultTimeMillis < 1500L) {
                this.suppressUntilMillis = now + 7000L;
                return;
            }
            // Busy is read before the timestamps change, so the WakeEvent reports whether work was
            // already in progress.
            boolean busy = this.isBusy();
            this.suppressUntilMillis = (this.lastResultTimeMillis = System.currentTimeMillis()) + 7000L;
            this.dispatchEvent(new WakeEvent(((WakeOnly)intent).transcript, RangesKt.coerceIn(((WakeOnly)intent).confidence, 0.0f, 1.0f), busy));
            return;
        }
        if (intent instanceof SolveCurrentProblem) {
            RecognitionBuffer tracker = this.sessionTracker;
            // Blank or already handled session ids are dropped, so a session yields at most one
            // command.
            if (StringsKt.isBlank(sessionId) || sessionId.equals(tracker.lastSessionId)) return;
            tracker.lastSessionId = sessionId;
            RealtimeVoiceSession currentSession = this.recognizer;
            if (currentSession != null) {
                currentSession.clearAudioBuffer();
            }
            // Entering keyword-only mode makes isBusy true, and the engine is told to complete its
            // current recognition session.
            this.keywordOnly = true;
            this.mode = RecognitionMode.KWS_ONLY;
            WakeWordEngine engine = this.asrStream;
            if (engine != null) {
                engine.submitTask(new CompleteSessionTask(engine, 1));
            }
            // Mask 2 keeps the COMMAND_ASR wire name as the message and the session id, without
            // force.
            PelvaLinService.updateState$default(this, "kws_only", RecognitionMode.COMMAND_ASR.getWireName(), sessionId, 2);
            this.dispatchEvent(new SolveCommandEvent(((SolveCurrentProblem)intent).confidence, ((SolveCurrentProblem)intent).transcript, sessionId));
            return;
        }
        if (intent instanceof AskTeacher) {
            RecognitionBuffer tracker = this.sessionTracker;
            if (StringsKt.isBlank(sessionId) || sessionId.equals(tracker.lastSessionId)) return;
            tracker.lastSessionId = sessionId;
            AskTeacher question = (AskTeacher)intent;
            String text = TranscriptClassifier.normalizeTranscript(question.prompt);
            int flags = RegexOption.IGNORE_CASE.getValue();
            // case-insensitive matching also turns on Unicode case folding
            boolean practiceDirective = Pattern.compile("(?:\u8bf7|\u9ebb\u70e6)?(?:\u5e2e\u6211|\u7ed9\u6211)?(?:\u6253\u5f00|\u8fdb\u5165|\u770b\u770b|\u67e5\u770b|\u5207\u6362\u5230|\u5e26\u6211\u53bb)(?:\u4e00\u4e0b)?(?:\u6211\u7684|\u6700\u8fd1|\u8fd1\u671f)?(?:\u7684)?(?:\u9519\u9898(?:\u672c|\u7c3f|\u672c\u513f|\u4e0d|\u699c)?|\u6613\u9519\u70b9(?:\u8bad\u7ec3)?|\u9519\u9898\u8bad\u7ec3)").matcher(text).find() || Pattern.compile("(?:\u8bf7|\u9ebb\u70e6)?(?:\u5e2e\u6211|\u7ed9\u6211)?(?:\u6253\u5f00|\u8fdb\u5165|\u770b\u770b|\u67e5\u770b|\u5207\u6362\u5230|\u5e26\u6211\u53bb)(?:\u4e00\u4e0b)?(?:\u6211\u7684|\u6700\u8fd1|\u8fd1\u671f)?(?:\u7684)?(?:\u4eca\u65e5\u8ba1\u5212|\u6bcf\u65e5\u8ba1\u5212|\u5b66\u4e60\u8ba1\u5212|\u8ba1\u5212|\u5b66\u4e60\u8bb0\u5f55|\u6210\u957f\u8bb0\u5f55|\u6210\u957f\u65e5\u8bb0|\u8bfe\u5802\u5f55\u97f3|\u8bfe\u5802\u8bb0\u5f55|\u5f55\u97f3\u8bb0\u5f55|\u6211\u7684\u5f55\u97f3|\u4e60\u9898\u8bad\u7ec3|\u7ec3\u4e60\u8bad\u7ec3|\u7ec3\u4e60|\u5386\u53f2\u4f1a\u8bdd|\u4f1a\u8bdd\u5386\u53f2|\u6700\u8fd1\u4f1a\u8bdd|\u5bf9\u8bdd\u8bb0\u5f55|\u5b66\u4e60\u9996\u9875|\u9996\u9875|\u4e3b\u9875|\u6211\u7684\u7b14\u8bb0|\u5b66\u4e60\u7b14\u8bb0|\u8bfe\u5802\u7b14\u8bb0|\u77e5\u8bc6\u70b9\u7b14\u8bb0|\u7b14\u8bb0|\u4f5c\u4e1a\u6279\u6539|\u6279\u6539\u4f5c\u4e1a|\u6211\u7684\u4f5c\u4e1a|\u4f5c\u4e1a|\u6210\u5c31\u4e2d\u5fc3|\u6211\u7684\u6210\u5c31|\u6210\u5c31|\u5b66\u4e60\u793e\u533a|\u793e\u533a|\u53cd\u9988\u5efa\u8bae|\u610f\u89c1\u53cd\u9988|\u7528\u6237\u53cd\u9988|\u53cd\u9988|\u7cfb\u7edf\u8bbe\u7f6e|\u5e94\u7528\u8bbe\u7f6e|app\u8bbe\u7f6e|\u8bbe\u7f6e)").matcher(text).find() || Pattern.compile("(?:\u8bf7|\u9ebb\u70e6)?(?:\u5e2e\u6211|\u7ed9\u6211)?(?:\u5f00\u59cb|\u8fdb\u5165|\u6253\u5f00|\u505a|\u7ec3)(?:\u4e00\u4e0b)?(?:\u4e60\u9898|\u7ec3\u4e60|\u6613\u9519\u70b9|\u9519\u9898)(?:\u8bad\u7ec3|\u7ec3\u4e60|\u56de\u987e)?").matcher(text).find() || Pattern.compile("(\u68b3\u7406|\u6574\u7406|\u603b\u7ed3|\u590d\u4e60|\u8bb2\u89e3).*(\u77e5\u8bc6|\u77e5\u8bc6\u70b9|\u77e5\u8bc6\u4f53\u7cfb|\u77e5\u8bc6\u6846\u67b6|\u5185\u5bb9)").matcher(text).find() || Pattern.compile("(open|show|view|goto)(my)?(mistakebook|mistakes|wronganswers)|(open|show|view|goto)(my|recent)?(dailyplan|studyplan|learningrecords|growthdiary|classrecordings|recordings|conversationhistory|history|practice|exercises|home|homepage|notes|studynotes|classnotes|knowledgenotes|homework|homeworkreview|homeworkgrading|achievements|achievementcenter|community|learningcommunity|feedback|settings|appsettings)|(start|open|begin|do)(practice|exercises|mistakepractice|mistaketraining|wronganswerpractice)|(organize|summarize|review|explain).*(knowledge|concepts)|(create|make|write).*(study)?note(about|on)", (flags & 2) != 0 ? flags | 0x40 : flags).matcher(text).find();
            boolean submittedAudio = false;
            if (!practiceDirective) {
                RealtimeVoiceSession currentSession = this.recognizer;
                if (currentSession != null) {
                    SocketConnection connection = currentSession.webSocket;
                    if (currentSession.sessionActive && connection != null) {
                        byte[] audio;
                        // Under the session lock, speaking is cleared and the buffer is taken and
                        // emptied in one step, so no new audio is appended between copy and reset.
                        synchronized (currentSession.lock) {
                            currentSession.speaking = false;
                            audio = currentSession.audioBuffer.toByteArray();
                            currentSession.audioBuffer.reset();
                        }
                        // buffered audio goes out in 640-byte frames, followed by a commit message
                        if (audio.length >= 3200) {
                            boolean framesSent = true;
                            int offset = 0;
                            while (offset < audio.length) {
                                int end = Math.min(offset + 640, audio.length);
                                // A failed frame stops sending, and the commit is then skipped.
                                if (!connection.sendFrame(2, ByteString.of(Arrays.copyOfRange(audio, offset, end)))) {
                                    framesSent = false;
                                    break;
                                }
                                offset = end;
                            }
                            if (framesSent) {
                                submittedAudio = connection.sendFrame(1, ByteString.encodeUtf8("{\"type\":\"commit\"}"));
                                if (submittedAudio) {
                                    // After a successful commit the session is marked as waiting
                                    // for a reply, which also makes isBusy report true.
                                    currentSession.playbackIdle = true;
                                    currentSession.eventSink.e("waiting", currentSession.sessionId);
                                }
                            }
                        }
                    } else {
                        currentSession.clearAudioBuffer();
                    }
                }
            }
            // Whenever no audio was submitted, the session buffer is cleared so stale speech does
            // not carry into the next request.
            if (!submittedAudio) {
                RealtimeVoiceSession currentSession = this.recognizer;
                if (currentSession != null) {
                    currentSession.clearAudioBuffer();
                }
            }
            this.keywordOnly = true;
            this.mode = RecognitionMode.KWS_ONLY;
            WakeWordEngine engine = this.asrStream;
            if (engine != null) {
                engine.submitTask(new CompleteSessionTask(engine, 1));
            }
            PelvaLinService.updateState$default(this, "kws_only", RecognitionMode.COMMAND_ASR.getWireName(), sessionId, 2);
            // submittedAudio tells the listener whether the realtime session received the question
            // audio or only the text.
            this.dispatchEvent(new AskTeacherEvent(question.prompt, question.transcript, question.confidence, sessionId, submittedAudio));
            return;
        }
        // Empty is the only remaining accepted result; any other command type throws.
        if (!intent.equals(Empty.INSTANCE)) throw new NoWhenBranchMatchedException();
    }

    public final boolean startAsrStream(long streamId) {
        // Starts only for the current stream: listening and not destroyed, id equal to
        // currentStreamId and to the counter, and no teardown pending.
        if (!(this.listening && !this.destroyed)) return false;
        Long currentId = this.currentStreamId;
        if (!(currentId != null && currentId.longValue() == streamId)) return false;
        if (!this.sessionState.matchesCounter(streamId)) return false;
        if (!this.activeGenerations.isEmpty()) return false;
        // One holder is shared by every callback of this engine; the engine is stored in it right
        // after construction so the callbacks can reach it.
        s5.p holder = new s5.p();
        WakeWordEngine stream = new WakeWordEngine(this, new WakeStartTask(this, streamId, holder, 0), new FrameSink(this, streamId, holder, 0), new KeywordCallback(this, streamId, holder), new TranscriptCallback(this, streamId, holder), new SessionHolderCallback(this, streamId, holder), new SessionHolderSupplier(this, streamId, holder), new FrameSink(this, streamId, holder, 1));
        holder.r = stream;
        this.asrStream = stream;
        // compareAndSet lets only the first caller queue the start task; if the engine is already
        // running, the method still returns true.
        if (!stream.running.compareAndSet(false, true)) return true;
        WakeTask startTask = new WakeTask(stream, 1);
        stream.executor.execute(startTask);
        return true;
    }

    public final void releaseResources(AudioCapture recorder, WakeWordEngine engine) {
        // With nothing to release, no generation is taken, so no teardown report is expected.
        if (recorder == null && engine == null) {
            return;
        }
        // Each teardown takes the next generation, e.g. 4 becomes 5 and 5 joins activeGenerations
        // until it is reported.
        long streamId = this.generation + 1L;
        this.generation = streamId;
        this.activeGenerations.add(streamId);
        if (recorder != null) {
            // The capture loop is stopped and its thread interrupted, so a blocking read can wake
            // and exit.
            recorder.running.set(false);
            try {
                Thread thread = recorder.captureThread;
                if (thread != null) {
                    thread.interrupt();
                }
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }
        if (engine != null) {
            ExecutorService executor = engine.executor;
            // getAndSet makes only the first caller drain; queued frames are recycled, then the
            // engine's final task is queued and its executor shut down so that task runs after the
            // ones already queued.
            if (engine.running.getAndSet(false)) {
                engine.ready.set(false);
                // drain queued frames before the engine's final task runs
                while (true) {
                    float[] frame = (float[])engine.pendingFrames.poll();
                    if (frame == null) {
                        try {
                            executor.execute(new WakeTask(engine, 0));
                        } catch (Throwable throwable) {
                            ResultKt.createFailure(throwable);
                        }
                        executor.shutdown();
                        break;
                    }
                    engine.recycleFrame(frame);
                }
            }
        }
        Object object;
        try {
            this.worker.execute(new ReleaseTask(this, recorder, engine, streamId));
            object = Unit.INSTANCE;
        } catch (Throwable throwable) {
            object = ResultKt.createFailure(throwable);
        }
        // If the worker refuses the task, for example after onDestroy shut it down, the teardown
        // is reported as not completed right away.
        if (ResultUtils.exceptionOrNull(object) == null) return;
        this.onTeardownFinished(streamId, false);
    }

    public final void runOnMainThread(Function0 action) {
        // On the main thread the action runs inline; from any other thread it is posted and runs
        // later.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            action.invoke();
            return;
        }
        CallbackRunnable runnable = new CallbackRunnable(action, 2);
        this.mainHandler.post(runnable);
    }

    public final boolean isCurrentStream(long streamId, WakeWordEngine engine) {
        // A callback is current only while listening, with its id still matching the counter and
        // its engine still the one stored in asrStream.
        return this.listening && this.sessionState.matchesCounter(streamId) && this.asrStream == engine;
    }

    public final void dispatchEvent(VoiceEvent event) {
        if (event instanceof ErrorEvent) {
            Log.w("QbxPelvaLin", ((ErrorEvent)event).code + ": " + ((ErrorEvent)event).message);
        }
        // The listener is read once into a local, so a concurrent unbind cannot null it between
        // the check and the call; with no listener the event is dropped.
        Function1 callback = this.listener;
        if (callback == null) return;
        ((Function1)callback).invoke(event);
    }

    public final void updateState(String state, String message, String sessionId, boolean force) {
        // A repeated state is skipped unless forced or tied to a session id; "stopped" again
        // without a session id sends nothing, but with one it is sent again.
        if (Intrinsics.areEqual(this.state, state) && !force && sessionId == null) {
            return;
        }
        if (!Intrinsics.areEqual(this.state, state)) {
            Log.i("QbxPelvaLin", "state=" + this.state + " -> " + state);
            this.state = state;
        }
        this.dispatchEvent(new SessionStateEvent(state, message, sessionId));
    }

    // mask bit 4 drops the message, bit 8 drops the session id, bit 2 clears the force flag
    public static void updateState$default(PelvaLinService pelvaLinService, String state, String message, String sessionId, int mask) {
        pelvaLinService.updateState(state, (mask & 4) != 0 ? null : message, (mask & 8) != 0 ? null : sessionId, (mask & 2) == 0);
    }

    public final String nextRequestId(String prefix) {
        this.sequence += 1L;
        // Format is counter, prefix, sequence joined by dashes: counter 3, prefix "ask" and
        // sequence 7 give "3-ask-7".
        return ((AtomicLong)this.sessionState.delegate).get() + "-" + prefix + "-" + this.sequence;
    }

    public final boolean isBusy() {
        // Pending requests or keyword-only mode mean busy. Otherwise, with a session, it is busy
        // while waiting for a reply or while its player accepts audio and is playing or has queued
        // data; with no session it is not busy.
        if (this.pendingRequests <= 0 && !this.keywordOnly) {
            RealtimeVoiceSession activeSession = this.recognizer;
            if (activeSession != null) {
                if (!activeSession.playbackIdle) {
                    PcmPlayer player = activeSession.pcmPlayer;
                    if (!player.accepting.get() || !player.playing.get() && player.queue.isEmpty()) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final Notification buildNotification() {
        Intent launchIntent;
        // Tapping the notification opens MainActivity through the PendingIntent below.
        Intent intent = new Intent(this, MainActivity.class);
        launchIntent = intent;
        launchIntent.setFlags(603979776);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent, 201326592);
        // From API 26 the builder comes from the helper, which ties it to the channel created in
        // onCreate.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? NotificationHelper.createNotificationBuilder(this) : new Notification.Builder(this);
        builder.setSmallIcon(2131165300);
        builder.setContentTitle("\u5c0f\u5947\u8001\u5e08\u6b63\u5728\u542c");
        builder.setContentText("\u8bf4\u51fa\u201c\u5c0f\u5947\u8001\u5e08\u201d\uff0c\u8f7b\u89e6\u53ef\u8fd4\u56de\u5947\u4f34\u661f\u3002");
        Notification.Builder builder2 = builder.setContentIntent(contentIntent);
        // Ongoing and alert-once keep the notification in place without repeated sounds while the
        // foreground service runs.
        Notification.Builder builder3 = builder2.setOngoing(true);
        Notification.Builder builder4 = builder3.setOnlyAlertOnce(true);
        Notification.Builder builder5 = builder4.setCategory("service");
        Notification.Builder builder6 = builder5.setPriority(-1);
        Notification result = builder6.build();
        return result;
    }
}
