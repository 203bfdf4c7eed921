/*
 * Packs one of many small deferred actions into a Runnable so that it can be posted to an executor
 * or handler and run later. The int kind chosen at construction selects a branch in run(), and
 * that branch casts receiver and argument to the types it expects. The branches cover codec
 * callbacks, listener delivery, playlist loading, RTSP message handling, stream writes, Bluetooth
 * reconnection, voice-event forwarding and surface release. Some branches create or run further
 * dispatchers: kind 8 posts a kind 9 task, and kind 12 runs a nested dispatcher while holding a
 * guard lock. If a kind is paired with the wrong receiver or argument types, run() fails with
 * ClassCastException.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServer;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Surface;

import app.callbacks.CallbackRouter;

import app.sync.Guards;

import app.updater.UpdateInstaller;

import app.voice.VoiceArgs;

import app.pelvalin.AskTeacherEvent;
import app.pelvalin.ClientActionEvent;
import app.pelvalin.CommandEvent;
import app.pelvalin.ErrorEvent;
import app.pelvalin.RealtimeAssistantEvent;
import app.pelvalin.RealtimeStateEvent;
import app.pelvalin.ResultEvent;
import app.pelvalin.SessionStateEvent;
import app.pelvalin.SolveCommandEvent;
import app.pelvalin.TextNormalizer;
import app.pelvalin.TranscriptEvent;
import app.pelvalin.VoiceEvent;
import app.pelvalin.PelvaLinStatusBinder;
import app.pelvalin.WakeEvent;

import auth.AuthInfo;

import ble.peripheral.PeripheralHost;

import bridge.ResponseSink;

import capture.CaptureCallbackAdapter;

import codec.Buffer;
import codec.CodecCallback;
import codec.CodecSession;
import codec.ListenerRegistry;
import codec.OutputChunk;
import codec.Processor;

import collect.Headers;
import collect.ListCursor;
import collect.MessageFactory;
import collect.FrozenList;
import collect.FrozenListBuilder;

import com.dradera.qibanxing.MainActivity;

import common.Callback;
import common.MediaUtils;

import connection.ConnectionHost;
import connection.Guard;
import connection.SchedulerHost;

import consumers.Accepter;

import kotlin.NoWhenBranchMatchedException;

import events.Event;

import fonts.FontTarget;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import kotlin.collections.MapsKt;

import messaging.EventSource;

import observe.CaptureHost;
import observe.Listener;

import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

import parsing.RtspParseException;

import playback.StateChange;

import playlist.Loader;

import results.Result;

import rtsp.ErrorResponse;
import rtsp.KeepAliveTask;
import rtsp.RangeHeader;
import rtsp.ResponseEvent;
import rtsp.RtpInfoParser;
import rtsp.RtspMessage;
import rtsp.RtspParser;
import rtsp.RtspPlaybackException;
import rtsp.RtspRequest;
import rtsp.RtspSession;
import rtsp.SessionDescriptionParser;
import rtsp.SessionHeader;

import sessions.SessionListener;

import sinks.Sink;

import state.StateSink;

import streaming.ReceiverSession;

import streams.StreamWriter;

import strings.TextJoiner;

import support.Holder;

import tasks.Job;

import kotlin.text.StringsKt;

import kotlin.Pair;

import ui.ComposeHost;
import ui.ComposePart;

/**
 * All three fields are final, so each instance always performs the same action on the same
 * objects, however many times run() is called.
 */
public final class TaskDispatcher implements Runnable {
    // Selects which of the bundled actions run() performs.
    public final int kind;
    /**
     * Target of the selected action, for example a codec session, listener, RTSP receiver session
     * or MainActivity. Its runtime type must match what the branch for kind casts it to.
     */
    public final Object receiver;
    /**
     * Second operand of the action: the data, event or object the receiver acts on. It may be a
     * nested TaskDispatcher (kind 12) or a Function0 (kind 25).
     */
    public final Object argument;

    /**
     * Fixes kind at 18, so run() writes the byte array into the writer's output stream.
     */
    public TaskDispatcher(StreamWriter writer, byte[] data, List list) {
        kind = 18;
        receiver = writer;
        argument = data;
    }

    /**
     * Handles kind 22 in two stages. First it updates the dictation flag and session id kept on
     * MainActivity. Then, if a response sink exists, it turns the VoiceEvent into a map built by
     * MainActivity.buildEvent and sends it.
     */
    private final void dispatchVoiceEvent() {
        MainActivity mainActivity = (MainActivity) receiver;
        VoiceEvent voiceEvent2 = (VoiceEvent) argument;
        // When dictation is active but no session id has been recorded yet, the id is taken from
        // the voice service's status so that later events can be matched to this dictation
        // session.
        if (mainActivity.dictationActive && mainActivity.dictationSessionId == null) {
            PelvaLinStatusBinder pelvaLinStatusBinder = mainActivity.voiceService;
            Object obj3;
            String string;
            // The id counts as absent when there is no service, no "sessionId" key, or the text is
            // blank. In each of those cases the recorded id stays null.
            if (pelvaLinStatusBinder == null || (obj3 = pelvaLinStatusBinder.buildStatus().get("sessionId")) == null || (string = obj3.toString()) == null || StringsKt.isBlank(string)) {
                string = null;
            }
            if (string != null) {
                mainActivity.dictationSessionId = string;
            }
        }
        // Computed once and reused by the payload chain below, so the type test is not repeated
        // there.
        boolean isResult = voiceEvent2 instanceof ResultEvent;
        if (isResult) {
            ResultEvent resultEvent = (ResultEvent) voiceEvent2;
            if (Intrinsics.areEqual(resultEvent.speechMode, "dictation_asr")) {
                String current = mainActivity.dictationSessionId;
                // Dictation ends when no session is tracked or the event's session equals the
                // tracked one. A dictation_asr result for a different session, for example tracked
                // "a" and event "b", leaves dictation running.
                if (current == null || current.equals(resultEvent.sessionId)) {
                    mainActivity.dictationActive = false;
                    mainActivity.dictationSessionId = null;
                }
            }
        }
        // Command events go through the same dictation_asr check as results and can end dictation
        // in the same way.
        boolean isCommand = voiceEvent2 instanceof CommandEvent;
        if (isCommand) {
            CommandEvent commandEvent = (CommandEvent) voiceEvent2;
            if (Intrinsics.areEqual(commandEvent.speechMode, "dictation_asr")) {
                String current = mainActivity.dictationSessionId;
                if (current == null || current.equals(commandEvent.sessionId)) {
                    mainActivity.dictationActive = false;
                    mainActivity.dictationSessionId = null;
                }
            }
        }
        boolean isSessionState = voiceEvent2 instanceof SessionStateEvent;
        if (isSessionState) {
            Set stopReasons = VoiceArgs.stopReasons;
            SessionStateEvent sessionStateEvent = (SessionStateEvent) voiceEvent2;
            // Only states listed in VoiceArgs.stopReasons can end dictation here. Other session
            // states skip the bookkeeping but are still forwarded below.
            if (stopReasons.contains(sessionStateEvent.state)) {
                PelvaLinStatusBinder pelvaLinStatusBinder = mainActivity.voiceService;
                Object obj3;
                String binderSessionId;
                if (pelvaLinStatusBinder == null || (obj3 = pelvaLinStatusBinder.buildStatus().get("sessionId")) == null || (binderSessionId = obj3.toString()) == null || StringsKt.isBlank(binderSessionId)) {
                    binderSessionId = null;
                }
                String str12 = sessionStateEvent.sessionId;
                String current;
                // The first test passes when the event has no session id, nothing is tracked, or
                // the two ids match. Any missing id is treated as a match rather than a mismatch.
                if (str12 == null || (current = mainActivity.dictationSessionId) == null || str12.equals(current)) {
                    String active = mainActivity.dictationSessionId;
                    // The second test compares the tracked id with the service's current id.
                    // Dictation is cleared only when both tests pass, or when one of the ids is
                    // missing.
                    if (active == null || binderSessionId == null || active.equals(binderSessionId)) {
                        mainActivity.dictationActive = false;
                        mainActivity.dictationSessionId = null;
                    }
                }
            }
        }
        // The dictation bookkeeping above runs even when no sink exists. Only the outgoing message
        // depends on the sink.
        ResponseSink responseSink = mainActivity.responseSink;
        if (responseSink != null) {
            // A single timestamp is read once and placed in whichever payload is built, so every
            // field of one message shares the same time.
            long jCurrentTimeMillis = System.currentTimeMillis();
            Map payload;
            // The branch order matters. Result and command events are tested through the flags
            // computed above, and any VoiceEvent subtype not listed here throws
            // NoWhenBranchMatchedException.
            if (isSessionState) {
                // Takes a status snapshot that supplies the language tag, the fallback speech mode
                // and session id, and the nested "status" field.
                Map status = mainActivity.buildStatus(null);
                String language = MainActivity.statusLanguage(status);
                Pair typePair = new Pair("type", "state");
                SessionStateEvent sessionStateEvent = (SessionStateEvent) voiceEvent2;
                String value = sessionStateEvent.state;
                Pair valuePair = new Pair("value", value);
                String speechMode = sessionStateEvent.speechMode;
                // Starts as the empty string. It keeps that value only when both the event and the
                // status lack a session id, so the payload never carries null here.
                String sessionId = "";
                // When the event carries no speech mode, the value comes from the status map, and
                // "" is used if the status has none either.
                if (speechMode == null) {
                    Object mode = status.get("speechMode");
                    if (mode != null) {
                        speechMode = mode.toString();
                    } else {
                        speechMode = null;
                    }
                    if (speechMode == null) {
                        speechMode = "";
                    }
                }
                Pair speechModePair = new Pair("speechMode", speechMode);
                String eventSessionId = sessionStateEvent.sessionId;
                if (eventSessionId == null) {
                    Object id = status.get("sessionId");
                    String idText;
                    if (id != null) {
                        idText = id.toString();
                    } else {
                        idText = null;
                    }
                    if (idText != null) {
                        sessionId = idText;
                    }
                } else {
                    sessionId = eventSessionId;
                }
                // The payload keys are type, value, speechMode, sessionId, status and timestamp,
                // in that order.
                Pair[] pairs = new Pair[6];
                Pair sessionIdPair = new Pair("sessionId", sessionId);
                Pair statusPair = new Pair("status", status);
                Pair timestampPair = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                pairs[0] = typePair;
                pairs[1] = valuePair;
                pairs[2] = speechModePair;
                pairs[3] = sessionIdPair;
                pairs[4] = statusPair;
                pairs[5] = timestampPair;
                payload = mainActivity.buildEvent(language, MapsKt.mapOf(pairs));
            } else if (voiceEvent2 instanceof TranscriptEvent) {
                Pair[] pairs = new Pair[5];
                TranscriptEvent transcriptEvent = (TranscriptEvent) voiceEvent2;
                // For transcript-style events the language tag comes from the spoken text itself,
                // not from the status snapshot.
                String language = TextNormalizer.languageTag(transcriptEvent.text);
                pairs[0] = new Pair("type", "partial_transcript");
                pairs[1] = new Pair("text", transcriptEvent.text);
                pairs[2] = new Pair("speechMode", transcriptEvent.speechMode);
                pairs[3] = new Pair("sessionId", transcriptEvent.sessionId);
                pairs[4] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent(language, MapsKt.mapOf(pairs));
            } else if (isResult) {
                Pair[] pairs = new Pair[7];
                ResultEvent resultEvent2 = (ResultEvent) voiceEvent2;
                String language = TextNormalizer.languageTag(resultEvent2.text);
                pairs[0] = new Pair("type", "final_transcript");
                pairs[1] = new Pair("text", resultEvent2.text);
                pairs[2] = new Pair("confidence", Double.valueOf(resultEvent2.confidence));
                // Every payload in this method that carries a confidence value also sets
                // confidenceAvailable to false.
                pairs[3] = new Pair("confidenceAvailable", Boolean.FALSE);
                pairs[4] = new Pair("speechMode", resultEvent2.speechMode);
                pairs[5] = new Pair("sessionId", resultEvent2.sessionId);
                pairs[6] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent(language, MapsKt.mapOf(pairs));
            } else if (voiceEvent2 instanceof WakeEvent) {
                WakeEvent wakeEvent2 = (WakeEvent) voiceEvent2;
                String transcript = wakeEvent2.transcript;
                boolean interrupt = wakeEvent2.interrupt;
                String language = TextNormalizer.languageTag(transcript);
                Pair[] pairs = new Pair[7];
                pairs[0] = new Pair("type", "wake_detected");
                // The same wake event type reports command "interrupt" or "wake" depending on its
                // interrupt flag, and that flag is also sent separately.
                pairs[1] = new Pair("command", interrupt ? "interrupt" : "wake");
                pairs[2] = new Pair("transcript", wakeEvent2.transcript);
                pairs[3] = new Pair("confidence", Double.valueOf(wakeEvent2.confidence));
                pairs[4] = new Pair("confidenceAvailable", Boolean.FALSE);
                pairs[5] = new Pair("interrupt", Boolean.valueOf(interrupt));
                pairs[6] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent(language, MapsKt.mapOf(pairs));
            } else if (voiceEvent2 instanceof SolveCommandEvent) {
                Pair[] pairs = new Pair[8];
                SolveCommandEvent solveCommandEvent = (SolveCommandEvent) voiceEvent2;
                String language = TextNormalizer.languageTag(solveCommandEvent.transcript);
                pairs[0] = new Pair("type", "voice_command");
                pairs[1] = new Pair("command", "solve_current_problem");
                pairs[2] = new Pair("transcript", solveCommandEvent.transcript);
                pairs[3] = new Pair("confidence", Double.valueOf(solveCommandEvent.confidence));
                pairs[4] = new Pair("confidenceAvailable", Boolean.FALSE);
                // The speech mode is fixed to "command_asr" here, not read from the event.
                pairs[5] = new Pair("speechMode", "command_asr");
                pairs[6] = new Pair("sessionId", solveCommandEvent.sessionId);
                pairs[7] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent(language, MapsKt.mapOf(pairs));
            } else if (voiceEvent2 instanceof AskTeacherEvent) {
                Pair[] pairs = new Pair[10];
                AskTeacherEvent askTeacherEvent = (AskTeacherEvent) voiceEvent2;
                String language = TextNormalizer.languageTag(askTeacherEvent.transcript);
                pairs[0] = new Pair("type", "voice_command");
                pairs[1] = new Pair("command", "ask_teacher");
                pairs[2] = new Pair("prompt", askTeacherEvent.prompt);
                pairs[3] = new Pair("transcript", askTeacherEvent.transcript);
                pairs[4] = new Pair("confidence", Double.valueOf(askTeacherEvent.confidence));
                pairs[5] = new Pair("confidenceAvailable", Boolean.FALSE);
                pairs[6] = new Pair("speechMode", "command_asr");
                pairs[7] = new Pair("sessionId", askTeacherEvent.sessionId);
                // Passed through as a boxed Boolean, so it may be null in the map.
                Boolean realtimeHandled = askTeacherEvent.realtimeHandled;
                pairs[8] = new Pair("realtimeHandled", realtimeHandled);
                pairs[9] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent(language, MapsKt.mapOf(pairs));
            } else if (voiceEvent2 instanceof RealtimeStateEvent) {
                Pair[] pairs = new Pair[4];
                pairs[0] = new Pair("type", "realtime_state");
                RealtimeStateEvent realtimeStateEvent = (RealtimeStateEvent) voiceEvent2;
                pairs[1] = new Pair("value", realtimeStateEvent.value);
                pairs[2] = new Pair("sessionId", realtimeStateEvent.sessionId);
                pairs[3] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                // Uses "und" because this event carries no text to derive a language from. Client
                // actions and errors below do the same.
                payload = mainActivity.buildEvent("und", MapsKt.mapOf(pairs));
            } else if (voiceEvent2 instanceof RealtimeAssistantEvent) {
                Pair[] pairs = new Pair[5];
                RealtimeAssistantEvent realtimeAssistantEvent = (RealtimeAssistantEvent) voiceEvent2;
                String language = TextNormalizer.languageTag(realtimeAssistantEvent.text);
                pairs[0] = new Pair("type", "realtime_assistant_transcript");
                pairs[1] = new Pair("text", realtimeAssistantEvent.text);
                Boolean isFinal = realtimeAssistantEvent.isFinal;
                pairs[2] = new Pair("final", isFinal);
                pairs[3] = new Pair("sessionId", realtimeAssistantEvent.sessionId);
                pairs[4] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent(language, MapsKt.mapOf(pairs));
            } else if (voiceEvent2 instanceof ClientActionEvent) {
                Pair[] pairs = new Pair[4];
                pairs[0] = new Pair("type", "xq.client_action");
                ClientActionEvent clientActionEvent = (ClientActionEvent) voiceEvent2;
                pairs[1] = new Pair("payload", clientActionEvent.payload);
                pairs[2] = new Pair("sessionId", clientActionEvent.sessionId);
                pairs[3] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent("und", MapsKt.mapOf(pairs));
            } else if (isCommand) {
                Pair[] pairs = new Pair[8];
                Map status = mainActivity.buildStatus(null);
                String language = MainActivity.statusLanguage(status);
                CommandEvent commandEvent3 = (CommandEvent) voiceEvent2;
                pairs[0] = new Pair("type", "session_ended");
                pairs[1] = new Pair("speechMode", commandEvent3.speechMode);
                pairs[2] = new Pair("sessionId", commandEvent3.sessionId);
                Boolean finalTranscriptAvailable = commandEvent3.finalTranscriptAvailable;
                pairs[3] = new Pair("finalTranscriptAvailable", finalTranscriptAvailable);
                Boolean cancelled = commandEvent3.cancelled;
                pairs[4] = new Pair("cancelled", cancelled);
                pairs[5] = new Pair("reason", commandEvent3.reason);
                pairs[6] = new Pair("status", status);
                pairs[7] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent(language, MapsKt.mapOf(pairs));
            } else {
                // ErrorEvent is the last accepted subtype. Any other VoiceEvent reaching this
                // point throws before anything is sent.
                if (!(voiceEvent2 instanceof ErrorEvent)) {
                    throw new NoWhenBranchMatchedException();
                }
                Pair[] pairs = new Pair[4];
                pairs[0] = new Pair("type", "error");
                ErrorEvent errorEvent = (ErrorEvent) voiceEvent2;
                pairs[1] = new Pair("code", errorEvent.code);
                pairs[2] = new Pair("message", errorEvent.message);
                pairs[3] = new Pair("timestamp", Long.valueOf(jCurrentTimeMillis));
                payload = mainActivity.buildEvent("und", MapsKt.mapOf(pairs));
            }
            // Exactly one payload is sent per event, and only when a branch above has built it.
            responseSink.send(payload);
        }
    }

    @Override
    public final void run() {
        // Each case casts receiver and argument for its own use. Kinds 14 and 19 behave the same
        // way, and any kind that no case lists falls through to the surface release under default.
        switch (kind) {
            case 0: {
                PlaylistCallback playlistCallback = (PlaylistCallback) receiver;
                PlaylistUrl playlistUrl = (PlaylistUrl) argument;
                ((Loader) ((PlaylistTracker) playlistCallback.holder.target).tracker.loaders.get(playlistUrl.uri)).load(true);
                break;
            }
            case 1: {
                CodecSession codecSession = (CodecSession) receiver;
                Buffer buffer = (Buffer) argument;
                // Drops the buffer from the session's pending set. Removing an element that is not
                // present has no effect.
                codecSession.pendingBuffers.remove(buffer);
                break;
            }
            case 2: {
                Executor executor = (Executor) receiver;
                CodecCallback codecCallback = (CodecCallback) argument;
                // Wraps the codec callback in a Job with code 8 and hands it to the executor, so
                // the callback's work runs on that executor rather than on the current thread.
                executor.execute(new Job(codecCallback, 8));
                break;
            }
            case 3: {
                CodecSession codecSession2 = (CodecSession) receiver;
                OutputChunk frame = (OutputChunk) argument;
                codecSession2.pendingFrames.remove(frame);
                break;
            }
            case 4: {
                // The map entry's key is the listener. The entry's value is not used by this
                // branch.
                Map.Entry entry = (Map.Entry) receiver;
                Event event = (Event) argument;
                ((Listener) entry.getKey()).accept(event);
                break;
            }
            case 5:
                ListenerRegistry listenerRegistry = (ListenerRegistry) receiver;
                Listener listener = (Listener) argument;
                Map map = listenerRegistry.listeners;
                // Unregisters the listener by removing its key from the registry's listener map.
                map.remove(listener);
                break;
            case 6: {
                ((Listener) receiver).accept((Event) argument);
                break;
            }
            case 7: {
                CodecCallback codecCallback2 = (CodecCallback) receiver;
                MediaCodec.CodecException codecException = (MediaCodec.CodecException) argument;
                CodecSession codecSession3 = codecCallback2.session;
                // Codec errors are reported only while the session state's ordinal is 1 to 6.
                // Ordinals 0, 7 and 8 ignore the error, and any other ordinal throws
                // IllegalStateException.
                int ordinal = codecSession3.state.ordinal();
                if (ordinal != 0 && ordinal != 7) {
                    if (ordinal != 8) {
                        switch (ordinal) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                // Passes the exception message, code 1 and the exception itself,
                                // so the session's error path keeps the original cause.
                                codecSession3.reportError(codecException.getMessage(), 1, codecException);
                                break;
                            default:
                                throw new IllegalStateException("Unknown state: " + codecSession3.state);
                        }
                    }
                }
                break;
            }
            case 8: {
                CodecCallback codecCallback3 = (CodecCallback) receiver;
                MediaFormat mediaFormat = (MediaFormat) argument;
                // A format change that arrives after the codec has been reset is logged and
                // dropped, without reading the session state.
                if (codecCallback3.isReset) {
                    Logger.warn(codecCallback3.session.tag, "Receives onOutputFormatChanged after codec is reset.");
                    break;
                } else {
                    int ordinal2 = codecCallback3.session.state.ordinal();
                    if (ordinal2 != 0 && ordinal2 != 7 && ordinal2 != 8) {
                        switch (ordinal2) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                Processor processor;
                                Executor executor2;
                                // The callback processor and its executor are read together under
                                // the session lock so the pair is consistent, and the post happens
                                // after the lock is released.
                                synchronized (codecCallback3.session.lock) {
                                    CodecSession codecSession4 = codecCallback3.session;
                                    processor = codecSession4.callback;
                                    executor2 = codecSession4.callbackExecutor;
                                }
                                try {
                                    // Re-dispatches the new format as a kind 9 task on the client
                                    // executor. If the executor rejects it, the rejection is only
                                    // logged and the format change is not delivered.
                                    executor2.execute(new TaskDispatcher(processor, mediaFormat, 9));
                                } catch (RejectedExecutionException e) {
                                    Logger.error(codecCallback3.session.tag, "Unable to post to the supplied executor.", e);
                                }
                                break;
                            default:
                                throw new IllegalStateException("Unknown state: " + codecCallback3.session.state);
                        }
                    }
                }
                break;
            }
            case 9: {
                Processor processor3 = (Processor) receiver;
                MediaFormat mediaFormat2 = (MediaFormat) argument;
                // Kind 9 runs on the client executor. It wraps the format in a CallbackRouter with
                // code 12 and submits that to the processor.
                processor3.submit(new CallbackRouter(mediaFormat2, 12));
                break;
            }
            case 10: {
                Processor processor4 = (Processor) receiver;
                OutputChunk chunk = (OutputChunk) argument;
                // Hands the output chunk to the processor on whichever thread runs this task.
                processor4.onOutput(chunk);
                break;
            }
            case 11: {
                Loader loader = (Loader) receiver;
                Uri uri = (Uri) argument;
                // The pending flag is cleared before loading starts, so the loader no longer shows
                // a pending load while loadNow runs.
                loader.loadPending = false;
                loader.loadNow(uri);
                break;
            }
            case 12: {
                Worker worker = (Worker) receiver;
                TaskDispatcher taskDispatcher = (TaskDispatcher) argument;
                ((ConnectionHost) worker.host).prepare();
                Guard guard = (Guard) worker.guard;
                synchronized (guard.lock) {
                    guard.verify();
                    // The nested task runs synchronously while the lock is held, so it must not
                    // wait on another thread that needs the same guard.
                    taskDispatcher.run();
                }
                break;
            }
            case 13: {
                SchedulerHost schedulerHost = (SchedulerHost) receiver;
                ReceiverSession receiverSession = (ReceiverSession) argument;
                // Schedules the receiver session with the host's options and delay 0, and stores
                // the returned handle in pending, replacing whatever handle was stored before.
                schedulerHost.pending.set(schedulerHost.schedule(receiverSession, schedulerHost.options, 0));
                break;
            }
            case 14:
                Sink sink = (Sink) receiver;
                Object obj = argument;
                // Forwards the argument unchanged to the sink's target.
                sink.target.deliver(obj);
                break;
            case 15: {
                Process process = (Process) receiver;
                InputStream inputStream = (InputStream) argument;
                ExternalParser.b(process, inputStream);
                break;
            }
            case 16: {
                AsyncProcessor asyncProcessor = (AsyncProcessor) receiver;
                TotalCounter totalCounter = (TotalCounter) argument;
                AsyncProcessor.a(asyncProcessor, totalCounter);
                break;
            }
            case 17: {
                ReceiverSession receiverSession2 = (ReceiverSession) receiver;
                FrozenList stringList = (FrozenList) argument;
                // Kind 17 handles one received RTSP message given as its lines: the start line,
                // then header lines, a blank line and the body lines. A request line and a status
                // line take separate paths.
                RtspSession rtspSession = (RtspSession) receiverSession2.owner;
                EventSource source = rtspSession.messageSender;
                SparseArray sparseArray = rtspSession.pendingRequests;
                Pattern statusPattern = RtspParser.STATUS_PATTERN;
                // A first line that does not match the status pattern is treated as a request sent
                // by the server.
                if (!statusPattern.matcher((CharSequence) stringList.get(0)).matches()) {
                    Matcher matcher = RtspParser.REQUEST_PATTERN.matcher((CharSequence) stringList.get(0));
                    // The method and URI are parsed only as checks. A line that fails the request
                    // pattern makes checkArgument fail.
                    Guards.checkArgument(matcher.matches());
                    String group = matcher.group(1);
                    RtspParser.parseMethod(group);
                    String group2 = matcher.group(2);
                    Uri.parse(group2);
                    // The first empty line ends the headers. It must come after the start line, so
                    // index 0 or a missing blank line (-1) fails the check.
                    int indexOf = stringList.indexOf("");
                    Guards.checkArgument(indexOf > 0);
                    List headerLines = stringList.subList(1, indexOf);
                    Holder requestHeaders = new Holder(21);
                    requestHeaders.addAll(headerLines);
                    RtspMessage rtspMessage = new RtspMessage(requestHeaders);
                    String str = RtspParser.LINE_SEPARATOR;
                    new TextJoiner(str, 4).join(stringList.subList(indexOf + 1, stringList.size()));
                    String b = rtspMessage.header("CSeq");
                    // The reply must echo the request's CSeq, so a non-numeric value throws
                    // NumberFormatException out of run().
                    int parseInt = Integer.parseInt(b);
                    RtspSession rtspSession2 = (RtspSession) source.payload;
                    Holder responseHeaders = new Holder(rtspSession2.userAgent, rtspSession2.sessionId, parseInt);
                    // Every request received on this path is answered with status 405 and an empty
                    // body, with headers built from the session's user agent, session id and the
                    // CSeq.
                    EventSource eventSource = new EventSource(405, new RtspMessage(responseHeaders), "");
                    RtspMessage rtspMessage2 = (RtspMessage) eventSource.content;
                    int i18 = eventSource.number;
                    Guards.checkArgument(rtspMessage2.header("CSeq") != null);
                    FrozenListBuilder responseBuilder = new FrozenListBuilder(4);
                    String str5;
                    // Maps the status code to its RTSP reason phrase. A code missing from this
                    // table throws IllegalArgumentException.
                    switch (i18) {
                        case 200:
                            str5 = "OK";
                            break;
                        case 301:
                            str5 = "Move Permanently";
                            break;
                        case 302:
                            str5 = "Move Temporarily";
                            break;
                        case 400:
                            str5 = "Bad Request";
                            break;
                        case 401:
                            str5 = "Unauthorized";
                            break;
                        case 404:
                            str5 = "Not Found";
                            break;
                        case 405:
                            str5 = "Method Not Allowed";
                            break;
                        case 454:
                            str5 = "Session Not Found";
                            break;
                        case 455:
                            str5 = "Method Not Valid In This State";
                            break;
                        case 456:
                            str5 = "Header Field Not Valid";
                            break;
                        case 457:
                            str5 = "Invalid Range";
                            break;
                        case 461:
                            str5 = "Unsupported Transport";
                            break;
                        case 500:
                            str5 = "Internal Server Error";
                            break;
                        case 505:
                            str5 = "RTSP Version Not Supported";
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    String defaultText = MediaUtils.defaultText;
                    Locale locale = Locale.US;
                    // For the 405 reply the first line is "RTSP/1.0 405 Method Not Allowed".
                    responseBuilder.add("RTSP/1.0 " + i18 + " " + str5);
                    Headers headers = rtspMessage2.headers;
                    Iterator iterator = headers.map.keySet().iterator();
                    while (iterator.hasNext()) {
                        String str6 = (String) iterator.next();
                        FrozenList values = headers.getAll(str6);
                        for (int i19 = 0; i19 < values.size(); i19++) {
                            Object[] formatArgs = {str6, values.get(i19)};
                            // Each value of a repeated header becomes its own "Name: value" line,
                            // formatted with Locale.US.
                            responseBuilder.add(String.format(Locale.US, "%s: %s", formatArgs));
                        }
                    }
                    // The empty line separates the headers from the body. The body follows even
                    // when it is empty.
                    responseBuilder.add("");
                    responseBuilder.add((String) eventSource.payload);
                    FrozenList segments = responseBuilder.build();
                    rtspSession2.output.send(segments);
                    // Keeps the sender's next sequence number above any CSeq seen from the server.
                    // For example, a current value of 5 and a CSeq of 7 give 8, while a CSeq of 2
                    // leaves it at 5.
                    source.number = Math.max(source.number, parseInt + 1);
                } else {
                    // Response path: the status code comes from the first capture group of the
                    // status line.
                    Matcher matcher2 = statusPattern.matcher((CharSequence) stringList.get(0));
                    Guards.checkArgument(matcher2.matches());
                    String group3 = matcher2.group(1);
                    int parseInt2 = Integer.parseInt(group3);
                    int indexOf2 = stringList.indexOf("");
                    Guards.checkArgument(indexOf2 > 0);
                    List headerLines2 = stringList.subList(1, indexOf2);
                    Holder responseHeaders2 = new Holder(21);
                    responseHeaders2.addAll(headerLines2);
                    RtspMessage rtspMessage3 = new RtspMessage(responseHeaders2);
                    String str7 = RtspParser.LINE_SEPARATOR;
                    // The body is the lines after the blank line joined with the RTSP line
                    // separator. The DESCRIBE handler parses it as a session description.
                    String join2 = new TextJoiner(str7, 4).join(stringList.subList(indexOf2 + 1, stringList.size()));
                    String b2 = rtspMessage3.header("CSeq");
                    int parseInt3 = Integer.parseInt(b2);
                    SessionListener sessionListener = rtspSession.sessionListener;
                    // Responses are matched to requests by CSeq. A response whose CSeq has no
                    // pending request is ignored.
                    RtspRequest rtspRequest = (RtspRequest) sparseArray.get(parseInt3);
                    if (rtspRequest != null) {
                        // The request is removed before it is handled, so a second response with
                        // the same CSeq finds nothing and is ignored.
                        sparseArray.remove(parseInt3);
                        int i20 = rtspRequest.method;
                        try {
                            // Parse failures and IllegalArgumentException raised inside this
                            // switch are turned into a session failure by the catch below.
                            switch (parseInt2) {
                                case 200:
                                    switch (i20) {
                                        // A 200 response to these method codes needs no further
                                        // handling.
                                        case 1:
                                        case 3:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                            break;
                                        case 2:
                                            // A 200 reply to method 2 has its body parsed as a
                                            // session description and passed to the receiver
                                            // session along with the message.
                                            receiverSession2.onDescribeResponse(new ResponseEvent(rtspMessage3, SessionDescriptionParser.parse(join2)));
                                            break;
                                        case 4: {
                                            // The Public header lists the methods the server
                                            // supports, as method codes.
                                            FrozenList listJ = FrozenList.copyOf(RtspParser.parsePublicMethods(rtspMessage3.header("Public")));
                                            // Once keep-alive is running, an OPTIONS reply only
                                            // serves as a keep-alive answer, and no DESCRIBE is
                                            // sent.
                                            if (rtspSession.keepAlive != null) {
                                                break;
                                            }
                                            // An empty list is treated as permissive. Only a
                                            // non-empty list that lacks code 2 reports that
                                            // DESCRIBE is unsupported.
                                            if (!listJ.isEmpty() && !listJ.contains(2)) {
                                                sessionListener.onSessionError("DESCRIBE not supported.", null);
                                                break;
                                            }
                                            Uri uri2 = rtspSession.uri;
                                            String str9 = rtspSession.sessionId;
                                            // Sends a method 2 request carrying "Accept:
                                            // application/sdp" to the session URI with the current
                                            // session id.
                                            source.send(source.createRequest(2, str9, MessageFactory.create(1, new Object[]{"Accept", "application/sdp"}, null), uri2));
                                            break;
                                        }
                                        case 5:
                                            receiverSession2.acknowledge();
                                            break;
                                        case 6: {
                                            String strB = rtspMessage3.header("Range");
                                            // Without a Range header the default range is used,
                                            // and its start is reported to onPlay.
                                            RangeHeader rangeHeader = strB == null ? RangeHeader.DEFAULT : RangeHeader.parse(strB);
                                            FrozenList timing;
                                            try {
                                                // A missing or unparsable RTP-Info header gives an
                                                // empty timing list instead of failing playback.
                                                String strB2 = rtspMessage3.header("RTP-Info");
                                                if (strB2 == null) {
                                                    ListCursor cursor = FrozenList.EMPTY_CURSOR;
                                                    timing = FrozenList.EMPTY;
                                                } else {
                                                    timing = RtpInfoParser.parse(rtspSession.uri, strB2);
                                                }
                                            } catch (RtspParseException unused) {
                                                ListCursor cursor = FrozenList.EMPTY_CURSOR;
                                                timing = FrozenList.EMPTY;
                                            }
                                            FrozenList listL = FrozenList.copyOf(timing);
                                            int i21 = rtspSession.state;
                                            // A PLAY reply is accepted only in state 1 or 2, and
                                            // afterwards the state is 2.
                                            Guards.checkState(i21 == 1 || i21 == 2);
                                            rtspSession.state = 2;
                                            if (rtspSession.keepAlive == null) {
                                                // Keep-alive is started once, at half the session
                                                // timeout. For example, a timeout of 60000 ms gives
                                                // a 30000 ms interval.
                                                long j = rtspSession.timeoutMs / 2L;
                                                KeepAliveTask keepAliveTask = new KeepAliveTask(rtspSession, j);
                                                rtspSession.keepAlive = keepAliveTask;
                                                if (!keepAliveTask.scheduled) {
                                                    keepAliveTask.scheduled = true;
                                                    keepAliveTask.handler.postDelayed(keepAliveTask, j);
                                                }
                                            }
                                            // The value is Long.MIN_VALUE + 1. It replaces any
                                            // pending seek position once play is confirmed.
                                            rtspSession.pendingSeekUs = -9223372036854775807L;
                                            // The range start in milliseconds is converted to
                                            // microseconds before the playback listener receives
                                            // it together with the timing list.
                                            rtspSession.playbackListener.onPlay(MediaUtils.toMicros(rangeHeader.startMs), listL);
                                            break;
                                        }
                                        case 10: {
                                            String strB3 = rtspMessage3.header("Session");
                                            String strB4 = rtspMessage3.header("Transport");
                                            // Method 10 replies must carry both Session and
                                            // Transport headers. Otherwise a parse exception fails
                                            // the session through the catch below.
                                            if (strB3 == null || strB4 == null) {
                                                throw RtspParseException.create("Missing mandatory session or transport header", null);
                                            }
                                            SessionHeader playbackStateHolderC = RtspParser.parseSessionHeader(strB3);
                                            // State -1 forbids going back to state 1. The session
                                            // then takes the server's id and timeout.
                                            Guards.checkState(rtspSession.state != -1);
                                            rtspSession.state = 1;
                                            rtspSession.sessionId = (String) playbackStateHolderC.value;
                                            rtspSession.timeoutMs = playbackStateHolderC.timeout;
                                            // Moves on to the next step of setup once this reply
                                            // has been recorded.
                                            rtspSession.setupNext();
                                            break;
                                        }
                                        default:
                                            // An unlisted method code throws
                                            // IllegalStateException. The catch below does not
                                            // cover that type, so it propagates out of run().
                                            throw new IllegalStateException();
                                    }
                                    break;
                                case 401:
                                    // The session fails when no credentials are known or a retry
                                    // has already been made, which limits authentication to one
                                    // attempt per session.
                                    if (rtspSession.authInfo == null || rtspSession.authRetried) {
                                        RtspSession.fail(rtspSession,
                                                new RtspPlaybackException(RtspParser.methodName(i20) + " "
                                                + parseInt2));
                                        break;
                                    }
                                    // Header names are normalised before lookup, so the stored
                                    // header is found regardless of its letter case.
                                    FrozenList listG = rtspMessage3.headers.getAll(RtspMessage.normalizeName("WWW-Authenticate"));
                                    if (listG.isEmpty()) {
                                        throw RtspParseException.create("Missing WWW-Authenticate header in a 401 response.", null);
                                    }
                                    // Stops at the first credential whose scheme is 2.
                                    for (int i22 = 0; i22 < listG.size() && (rtspSession.authCredential = RtspParser.parseAuthentication((String) listG.get(i22))).scheme != 2; i22++) {
                                    }
                                    // After the credential loop, the last request is re-sent using
                                    // the stored credential.
                                    source.retryLast();
                                    // Setting the flag means a second 401 fails the session
                                    // instead of retrying again.
                                    rtspSession.authRetried = true;
                                    break;
                                case 461: {
                                    // The failure message is the method name followed by the
                                    // status, for example the setup method's name and "461".
                                    String str10 = RtspParser.methodName(i20) + " " + parseInt2;
                                    String strB5 = rtspRequest.message.header("Transport");
                                    RtspSession.fail(rtspSession,
                                            i20 == 10 && !strB5.contains("TCP") ? new ErrorResponse(str10)
                                            : new RtspPlaybackException(str10));
                                    break;
                                }
                                default:
                                    // Any status other than 200, 401, 461, 301 or 302 fails the
                                    // session with the method name and status.
                                    if (parseInt2 != 301 && parseInt2 != 302) {
                                        RtspSession.fail(rtspSession,
                                                new RtspPlaybackException(RtspParser.methodName(i20)
                                                + " " + parseInt2));
                                        break;
                                    }
                                    // A redirect resets the state to 0 unless it is -1, so setup
                                    // starts again against the new location.
                                    if (rtspSession.state != -1) {
                                        rtspSession.state = 0;
                                    }
                                    String strB6 = rtspMessage3.header("Location");
                                    // A redirect without a Location header reports an error and
                                    // sends nothing more.
                                    if (strB6 == null) {
                                        sessionListener.onSessionError("Redirection without new location.", null);
                                        break;
                                    }
                                    rtspSession.uri = Uri.parse(strB6);
                                    // User info embedded in the new URI replaces the stored
                                    // credentials. When the URI has none, the earlier credentials
                                    // are kept.
                                    AuthInfo authInfo = RtspParser.parseUserInfo(rtspSession.uri);
                                    if (authInfo != null) {
                                        rtspSession.authInfo = authInfo;
                                    }
                                    Uri uri3 = rtspSession.uri;
                                    String str11 = rtspSession.sessionId;
                                    // Restarts with a method 2 request carrying "Accept:
                                    // application/sdp" to the redirected URI.
                                    source.send(source.createRequest(2, str11, MessageFactory.create(1, new Object[]{"Accept", "application/sdp"}, null), uri3));
                                    break;
                            }
                        } catch (RtspParseException | IllegalArgumentException e2) {
                            // Wraps the cause in RtspPlaybackException, so parse errors and bad
                            // arguments end the session through the same fail path as error
                            // statuses.
                            RtspSession.fail(rtspSession, new RtspPlaybackException(e2));
                        }
                    }
                }
                break;
            }
            case 18: {
                // Kind 18 writes the whole byte array to the writer's output, which is cast to
                // OutputStream.
                StreamWriter streamWriter = (StreamWriter) receiver;
                byte[] bArr = (byte[]) argument;
                try {
                    ((OutputStream) streamWriter.output).write(bArr);
                } catch (Exception unused2) {
                }
                break;
            }
            case 19:
                Sink sink2 = (Sink) receiver;
                Object obj2 = argument;
                sink2.target.deliver(obj2);
                break;
            case 20: {
                PeripheralHost peripheralHost = (PeripheralHost) receiver;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) argument;
                BluetoothGattServer bluetoothGattServer = peripheralHost.gattServer;
                // With no GATT server there is nothing to reconnect through, so the task does
                // nothing. Otherwise connect is called with autoConnect set to true.
                if (bluetoothGattServer != null) {
                    bluetoothGattServer.connect(bluetoothDevice, true);
                }
                break;
            }
            case 21: {
                ((Accepter) receiver).accept((Result) argument);
                break;
            }
            case 22:
                // The voice-event logic lives in its own method because of its size.
                dispatchVoiceEvent();
                break;
            case 23:
                Callback callback = (Callback) receiver;
                // Passes the argument, of any type, to the callback unchanged.
                callback.accept(argument);
                break;
            case 24: {
                StateSink stateSink = (StateSink) receiver;
                StateChange stateChange = (StateChange) argument;
                // Forwards the playback state change to the sink.
                stateSink.onStateChange(stateChange);
                break;
            }
            case 25: {
                UpdateInstaller updateInstaller = (UpdateInstaller) receiver;
                Function0 action = (Function0) argument;
                // The action is skipped while an install is in progress. It is not queued or
                // retried later.
                if (!updateInstaller.installing) {
                    action.invoke();
                }
                break;
            }
            case 26: {
                FontTarget fontTarget = (FontTarget) receiver;
                // Applies the loaded typeface to the target.
                fontTarget.applyTypeface((Typeface) argument);
                break;
            }
            case 27: {
                // Reports an aborted capture sequence with sequence id -1 to the adapter's
                // delegate.
                CaptureHost captureHost = (CaptureHost) receiver;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) argument;
                ((CaptureCallbackAdapter) captureHost).delegate.onCaptureSequenceAborted(cameraCaptureSession, -1);
                break;
            }
            case 28: {
                ComposeHost composeHost = (ComposeHost) receiver;
                // Hands the part to the host's compose method.
                composeHost.compose((ComposePart) argument);
                break;
            }
            // Every kind not listed above releases the surface first and then the surface texture
            // it was drawn from.
            default:
                ((Surface) receiver).release();
                ((SurfaceTexture) argument).release();
                break;
        }
    }

    /**
     * General constructor. The caller picks kind and must pass the receiver and argument types
     * that kind's branch in run() casts to.
     */
    public TaskDispatcher(Object receiver, Object argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }
}
