/*
 * Routes callbacks from many unrelated interfaces through one class. Each instance holds one
 * target object and an integer mode. Every interface method casts the target to the type it
 * expects and forwards the call, and the mode picks a branch in methods that serve more than one
 * caller. An instance must be built with the target type and mode that fit the method later called
 * on it, or the cast throws ClassCastException. The largest path, onMethodCall, serves a method
 * channel for voice control: it reads the call arguments, updates fields on the activity and the
 * bound voice service, and answers with a status map.
 */
package app.callbacks;

import analytics.EventContext;
import analytics.MetricsCollector;

import arch.MappingFunction;

import audio.AudioInput;

import base.CompleterCallback;

import cam.CameraHandle;

import android.media.ImageReader;
import android.media.Image;
import camera.ZoomControl;
import camera.ZoomControlImpl;

import captions.SeiParser;

import capture.FetchTask;
import capture.ImageStream;

import app.channel.CommandRequest;
import app.channel.MethodCallHandler;
import app.channel.MethodResult;

import collect.FrozenCollection;
import collect.FrozenList;
import collect.FrozenListBuilder;

import kotlin.Pair;
import kotlin.Unit;

import concurrent.CompleterResolver;
import concurrent.ResultCompleter;

import coroutines.BackgroundJob;
import coroutines.Completion;
import coroutines.Coroutines;

import app.voice.VoiceArgs;
import app.voice.PendingDictationCancellation;

import app.dispatch.TaskDispatcher;

import extractor.MessageConsumer;

import flutterbridge.SurfaceCallback;

import handlers.SurfaceResultHandler;

import imaging.CaptureCallback;
import imaging.SurfaceRequestData;
import imaging.SurfaceRequestHandler;

import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.dradera.qibanxing.MainActivity;
import com.dradera.qibanxing.voice.PelvaLinService;

import io.flutter.view.TextureRegistry;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;

import json.InstanceAllocator;
import json.InstanceFactory;

import kotlin.jvm.functions.Function1;

import loading.LoadInfo;

import kotlin.collections.MapsKt;

import media.PlaybackFailure;
import media.TrackBundle;

import kotlin.ranges.RangesKt;

import pipe.CameraPresence;

import app.messaging.MethodResultImpl;

import reflect.ReflectionUtil;

import ble.peripheral.ScanCallback;

import scanner.NoCameraException;
import scanner.ScannerHost;
import scanner.ScannerSession;

import scope.JobScope;

import selection.SelectorParams;
import selection.TrackEntry;
import selection.TrackFactory;

import shared.AccessSupport;
import shared.LogConfig;

import source.LoadRecord;

import store.TimestampLookup;

import kotlin.text.StringsKt;

import tasks.CompleteCallback;
import tasks.FailureCallback;
import tasks.PendingTask;
import tasks.SuccessCallback;

import text.Concat;

import ts.SeiTrackReader;

import util.ParsableBytes;
import util.ResultListener;

import app.pelvalin.CompleteSessionTask;
import app.pelvalin.RealtimeVoiceConfig;
import app.pelvalin.RealtimeVoiceSession;
import app.pelvalin.RecognitionMode;
import app.pelvalin.TextNormalizer;
import app.pelvalin.CommandEvent;
import app.pelvalin.PelvaLinStatusBinder;
import app.pelvalin.WakeWordEngine;

import work.PairedTask;

/**
 * Holds no state beyond the final mode and target fields, so a given instance routes every call
 * the same way for its whole life.
 */
public final class CallbackRouter implements ResultListener, InstanceFactory, CompleterResolver, MessageConsumer, MappingFunction, ImageReader.OnImageAvailableListener, MethodCallHandler, SurfaceRequestHandler, TrackFactory, CaptureCallback, FailureCallback, SuccessCallback, CompleteCallback, ZoomSuggestionOptions.ZoomCallback {
    /**
     * Mode values with their own branches here are 1, 2 and 3 (metrics updates), 5 (constructor
     * call), 8 and 14 (future labels), 9 (SEI parsing), 23 (scan result) and 24 (scanner failure);
     * any other value falls to the default branch of each switching method.
     */
    public final int mode;
    /**
     * The single object that every forwarding method casts and calls into; its required type
     * depends on the interface method used and, for switching methods, on mode.
     */
    public final Object target;

    public CallbackRouter(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    /**
     * Takes two objects but keeps only obj2 as the target; obj is not stored.
     */
    public CallbackRouter(Object obj, Object obj2, int i) {
        this.mode = i;
        this.target = obj2;
    }

    /**
     * Fixes mode to 4, which invoke handles in its default branch, and keeps only obj; the event
     * context and the long value are not stored.
     */
    public CallbackRouter(EventContext eventContext, Object obj, long j) {
        this.mode = 4;
        this.target = obj;
    }

    /**
     * Fixes mode to 3 so that invoke copies loadInfo's data type into the collector; of the five
     * arguments only loadInfo is kept.
     */
    public CallbackRouter(EventContext eventContext, LoadRecord loadRecord, LoadInfo loadInfo, IOException exception, boolean wasCanceled) {
        this.mode = 3;
        this.target = loadInfo;
    }

    @Override
    public final void onResult(Object obj) {
        // Mode 23 expects a ScanCallback target; every other mode expects a Function1.
        switch (this.mode) {
            case 23:
                ((ScanCallback) this.target).invoke(obj);
                return;
            default:
                ((Function1) this.target).invoke(obj);
                return;
        }
    }

    /**
     * The input is cast to Long before the lookup, so a value of any other type throws
     * ClassCastException; the lookup's result is returned unchanged.
     */
    @Override
    public final Object apply(Object obj) {
        return ((TimestampLookup) this.target).lookup((Long) obj);
    }

    /**
     * Registers a callback tied to this request on the producer. It then sizes the producer to
     * request.resolution (for example 1280x720) and only then takes the surface to provide, so the
     * surface handed over has the requested size.
     */
    @Override
    public final void onSurfaceRequest(SurfaceRequestData request) {
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.target;
        surfaceProducer.setCallback(new SurfaceCallback(request, 1));
        Size size = request.resolution;
        surfaceProducer.setSize(size.getWidth(), size.getHeight());
        Surface surface = surfaceProducer.getSurface();
        // The result handler only releases the surface, so it runs on the thread that reports the
        // result; no executor thread is left behind per request.
        request.provide(surface, Runnable::run, new SurfaceResultHandler(surface, 7));
    }

    /**
     * Builds one TrackEntry per track in the bundle, pairing track index i2 with iArr[i2] and
     * sharing one set of selector parameters. iArr must be at least as long as the bundle. An
     * empty bundle yields an empty list, and a bundle of 3 tracks yields entries for indices 0, 1
     * and 2 in that order.
     */
    @Override
    public final FrozenCollection buildRequests(int i, TrackBundle trackBundle, int[] iArr) {
        SelectorParams selectorParams = (SelectorParams) this.target;
        FrozenListBuilder builder = FrozenList.builder();
        for (int i2 = 0; i2 < trackBundle.length; i2++) {
            builder.add(new TrackEntry(i, trackBundle, i2, selectorParams, iArr[i2]));
        }
        return builder.build();
    }

    /**
     * Mode 9 parses with readMessages and every other mode with readTsMessages; both write into
     * the same reader's outputs, using timestamp j.
     */
    @Override
    public final void dispatchTimed(long j, ParsableBytes parsableBytes) {
        switch (this.mode) {
            case 9:
                SeiParser.readMessages(j, parsableBytes, ((SeiTrackReader) this.target).outputs);
                return;
            default:
                SeiParser.readTsMessages(j, parsableBytes, ((SeiTrackReader) this.target).outputs);
                return;
        }
    }

    /**
     * acquireLatestImage returns only the newest queued image and closes older ones, so the
     * consumer sees the freshest frame; a null result means no image was ready and nothing is
     * delivered.
     */
    @Override
    public final void onImageAvailable(ImageReader reader) {
        try {
            Image acquireLatestImage = reader.acquireLatestImage();
            if (acquireLatestImage != null) {
                ((ImageStream) this.target).consumer.onImage(acquireLatestImage);
            }
        } catch (IllegalStateException unused) {
            // The reader throws IllegalStateException, for example when it already has its maximum
            // number of images acquired. That exception is swallowed here and only logged when
            // logging is enabled, so this listener never throws back into the reader.
            if (LogConfig.isLoggable()) {
                Log.e("CXCP", "Failed to acquire latest image");
            }
        }
    }

    /**
     * Completes the target with Unit, which marks the awaited work as finished without a value.
     */
    @Override
    public final void onDone() {
        ((Completion) this.target).complete(Unit.INSTANCE);
    }

    /**
     * Mode 5 calls a no-argument constructor held as the target. Any other mode treats the target
     * as a Class and asks the shared allocator for an instance. In both cases failures come out as
     * RuntimeException with a message naming the constructor or class.
     */
    @Override
    public final Object createInstance() {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 5: {
                Constructor constructor = (Constructor) obj;
                try {
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e);
                } catch (InvocationTargetException e2) {
                    // The InvocationTargetException is unwrapped, so the exception thrown inside
                    // the constructor becomes the cause.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e2.getCause());
                } catch (IllegalAccessException e3) {
                    AccessSupport support = ReflectionUtil.support;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
                }
            }
            default: {
                Class cls = (Class) obj;
                try {
                    return InstanceAllocator.shared.allocate(cls);
                } catch (Exception e) {
                    // Any allocation failure, checked or unchecked, is wrapped together with the
                    // class name.
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            }
        }
    }

    /**
     * Applies one update, chosen by mode, to the MetricsCollector passed in. Mode 1 stores the
     * target failure as the pending error, 2 adds the decoder counts, and 3 records the load's
     * data type. Any other mode only calls getClass, which throws NullPointerException when the
     * collector is null.
     */
    @Override
    public final void invoke(Object obj) {
        switch (this.mode) {
            case 1:
                ((MetricsCollector) obj).pendingError = ((PlaybackFailure) this.target);
                return;
            case 2:
                MetricsCollector metricsCollector = (MetricsCollector) obj;
                DecoderCounters decoderCounters = (DecoderCounters) this.target;
                // The counts are added rather than assigned, so repeated calls accumulate; for
                // example, counters with 2 and then 3 dropped frames raise droppedFrames by 5.
                metricsCollector.droppedFrames += decoderCounters.droppedCount;
                metricsCollector.playedFrames += decoderCounters.renderedCount;
                return;
            case 3:
                LoadInfo loadInfo = (LoadInfo) this.target;
                MetricsCollector metricsCollector2 = (MetricsCollector) obj;
                metricsCollector2.getClass();
                metricsCollector2.loadType = loadInfo.dataType;
                return;
            default:
                ((MetricsCollector) obj).getClass();
                return;
        }
    }

    /**
     * Closes the scanner held as the target whatever the outcome of the pending task; the task
     * itself is not inspected.
     */
    @Override
    public final void onComplete(PendingTask pendingTask) {
        ((BarcodeScanner) this.target).close();
    }

    /**
     * Reports the failure as text: the localized message when there is one, otherwise toString,
     * which then gives the exception class name. Mode 24 sends it to the session's onError
     * function and every other mode to the target function.
     */
    @Override
    public void onFailure(Exception ex) {
        switch (this.mode) {
            case 24:
                Function1 errorCallback = ((ScannerSession) this.target).onError;
                String localizedMessage = ex.getLocalizedMessage();
                errorCallback.invoke(localizedMessage == null ? ex.toString() : localizedMessage);
                return;
            default:
                Function1 function1 = (Function1) this.target;
                String localizedMessage2 = ex.getLocalizedMessage();
                function1.invoke(localizedMessage2 == null ? ex.toString() : localizedMessage2);
                return;
        }
    }

    /**
     * Handles one channel call on the activity. Every path answers methodResult exactly once, by
     * success, error or notImplemented, and a null or unknown method name gets notImplemented.
     * Paired names such as start and startListening share one branch.
     */
    @Override
    public final void onMethodCall(CommandRequest commandRequest, MethodResult methodResult) {
        MainActivity mainActivity = (MainActivity) this.target;
        mainActivity.getClass();
        String str = commandRequest.method;
        Object obj = commandRequest.arguments;
        if (str != null) {
            // text starts empty. stopDictation reuses it for the trimmed session id and
            // submitDebugTranscript for the trimmed transcript.
            String text = "";
            switch (str) {
                case "start":
                case "startListening": {
                    // The UI language is read from the arguments on every start, even when no
                    // connection keys are present.
                    mainActivity.uiLanguage = VoiceArgs.getRequestedUiLanguage(obj);
                    Map map = null;
                    if (obj instanceof Map) {
                        map = (Map) obj;
                    }
                    // The realtime configuration is rebuilt only when at least one of apiBaseUrl,
                    // accessToken or studentId is present; otherwise the earlier realtimeConfig
                    // stays in place. Absent values become empty strings.
                    if (map != null && (map.containsKey("apiBaseUrl") || map.containsKey("accessToken") || map.containsKey("studentId"))) {
                        Object obj2 = map.get("apiBaseUrl");
                        String obj3 = obj2 != null ? obj2.toString() : null;
                        if (obj3 == null) {
                            obj3 = "";
                        }
                        Object obj4 = map.get("accessToken");
                        String obj5 = obj4 != null ? obj4.toString() : null;
                        if (obj5 == null) {
                            obj5 = "";
                        }
                        Object obj6 = map.get("studentId");
                        String obj7 = obj6 != null ? obj6.toString() : null;
                        if (obj7 == null) {
                            obj7 = "";
                        }
                        Object obj8 = map.get("voice");
                        String obj9 = obj8 != null ? obj8.toString() : null;
                        if (obj9 == null) {
                            obj9 = "";
                        }
                        // A missing or blank voice falls back to Tina, so the configuration always
                        // carries a voice name.
                        if (StringsKt.isBlank(obj9)) {
                            obj9 = "Tina";
                        }
                        Object obj10 = map.get("assistantContextJson");
                        String obj11 = obj10 != null ? obj10.toString() : null;
                        if (obj11 == null) {
                            obj11 = "";
                        }
                        RealtimeVoiceConfig realtimeVoiceConfig = new RealtimeVoiceConfig(obj3, obj5, obj7, obj9, obj11);
                        // A configuration that isConfigured rejects is stored as null, which
                        // clears any earlier configuration rather than keeping it.
                        if (!realtimeVoiceConfig.isConfigured()) {
                            realtimeVoiceConfig = null;
                        }
                        mainActivity.realtimeConfig = realtimeVoiceConfig;
                    }
                    // Listening is marked enabled before the foreground check, so the flag is set
                    // even when the reply is waiting_for_foreground.
                    mainActivity.listeningEnabled = true;
                    mainActivity.dictationActive = false;
                    if (mainActivity.inForeground) {
                        mainActivity.bindVoiceService();
                        // voiceService can still be null right after bindVoiceService(). Then the
                        // reply is "binding" and the service is not started from here.
                        PelvaLinStatusBinder pelvaLinStatusBinder = mainActivity.voiceService;
                        if (pelvaLinStatusBinder != null) {
                            String requestedUiLanguage = mainActivity.uiLanguage;
                            RealtimeVoiceConfig config = mainActivity.realtimeConfig;
                            PelvaLinService pelvaLinService = pelvaLinStatusBinder.service;
                            pelvaLinService.startListening(requestedUiLanguage, config);
                            ((MethodResultImpl) methodResult).success(mainActivity.buildStatus(null));
                        } else {
                            ((MethodResultImpl) methodResult).success(mainActivity.buildStatus("binding"));
                        }
                    } else {
                        ((MethodResultImpl) methodResult).success(mainActivity.buildStatus("waiting_for_foreground"));
                    }
                    return;
                }
                // Pausing leaves the service listening but drops it to keyword-only mode. Any
                // in-flight response is cancelled and the wake-word engine is asked to complete
                // its session. When the service is not listening nothing changes, and the status
                // is still returned.
                case "pause":
                case "pauseCommandTriggering": {
                    PelvaLinStatusBinder pelvaLinStatusBinder3 = mainActivity.voiceService;
                    if (pelvaLinStatusBinder3 == null) {
                        ((MethodResultImpl) methodResult).error("VOICE_SERVICE_UNAVAILABLE", "本地语音服务尚未连接", mainActivity.buildStatus(null));
                        return;
                    }
                    PelvaLinService pelvaLinService = pelvaLinStatusBinder3.service;
                    if (pelvaLinService.listening) {
                        RealtimeVoiceSession realtimeVoiceSession = pelvaLinService.recognizer;
                        if (realtimeVoiceSession != null) {
                            realtimeVoiceSession.cancelResponse();
                        }
                        // pendingRequests counts pauses. Resume lowers it but never below zero,
                        // and it submits the session-completion task only when the count is 0. For
                        // example, two pauses and then one resume leave 1, so that resume submits
                        // no task.
                        pelvaLinService.pendingRequests++;
                        pelvaLinService.mode = RecognitionMode.KWS_ONLY;
                        WakeWordEngine wakeWordEngine = pelvaLinService.asrStream;
                        if (wakeWordEngine != null) {
                            wakeWordEngine.submitTask(new CompleteSessionTask(wakeWordEngine, 1));
                        }
                        PelvaLinService.updateState$default(pelvaLinService, "kws_only", null, null, 14);
                    }
                    ((MethodResultImpl) methodResult).success(mainActivity.buildStatus(null));
                    return;
                }
                // Resume re-enables listening. Without a bound service it starts binding and
                // replies binding. A listening service keeps an active command or dictation mode
                // and only republishes its state, and otherwise returns to keyword-only. A service
                // that is not listening is restarted in keyword-only mode with its stored language
                // and engine configuration.
                case "resume":
                case "resumeCommandTriggering": {
                    mainActivity.listeningEnabled = true;
                    PelvaLinStatusBinder pelvaLinStatusBinder4 = mainActivity.voiceService;
                    if (pelvaLinStatusBinder4 == null) {
                        mainActivity.bindVoiceService();
                        ((MethodResultImpl) methodResult).success(mainActivity.buildStatus("binding"));
                    } else {
                        PelvaLinService pelvaLinService2 = pelvaLinStatusBinder4.service;
                        if (pelvaLinService2.listening) {
                            int i = pelvaLinService2.pendingRequests;
                            if (i > 0) {
                                pelvaLinService2.pendingRequests = i - 1;
                            }
                            // keywordOnly is cleared on every resume of a listening service,
                            // whatever mode follows.
                            pelvaLinService2.keywordOnly = false;
                            RecognitionMode recognitionMode = pelvaLinService2.mode;
                            RecognitionMode recognitionMode2 = RecognitionMode.COMMAND_ASR;
                            if (recognitionMode == recognitionMode2) {
                                PelvaLinService.updateState$default(pelvaLinService2, "command_asr", recognitionMode2.getWireName(), pelvaLinService2.activeTarget, 2);
                            } else {
                                RecognitionMode recognitionMode3 = RecognitionMode.DICTATION_ASR;
                                if (recognitionMode == recognitionMode3) {
                                    PelvaLinService.updateState$default(pelvaLinService2, "dictation_asr", recognitionMode3.getWireName(), pelvaLinService2.activeTarget, 2);
                                } else {
                                    pelvaLinService2.mode = RecognitionMode.KWS_ONLY;
                                    if (pelvaLinService2.pendingRequests == 0) {
                                        WakeWordEngine wakeWordEngine = pelvaLinService2.asrStream;
                                        if (wakeWordEngine != null) {
                                            wakeWordEngine.submitTask(new CompleteSessionTask(wakeWordEngine, 1));
                                        }
                                    }
                                    PelvaLinService.updateState$default(pelvaLinService2, "kws_only", null, null, 14);
                                }
                            }
                        } else {
                            pelvaLinService2.mode = RecognitionMode.KWS_ONLY;
                            pelvaLinService2.startListening(pelvaLinService2.language, pelvaLinService2.engineConfig);
                        }
                        ((MethodResultImpl) methodResult).success(mainActivity.buildStatus(null));
                    }
                    return;
                }
                // Listening and dictation state on the activity are cleared first. Without a bound
                // service only these flags change, and the reply is still a status.
                case "stop":
                case "stopListening": {
                    mainActivity.listeningEnabled = false;
                    mainActivity.dictationActive = false;
                    mainActivity.dictationSessionId = null;
                    PelvaLinStatusBinder pelvaLinStatusBinder5 = mainActivity.voiceService;
                    if (pelvaLinStatusBinder5 != null) {
                        PelvaLinService pelvaLinService = pelvaLinStatusBinder5.service;
                        pelvaLinService.stopListening(null, null, false);
                    }
                    ((MethodResultImpl) methodResult).success(mainActivity.buildStatus(null));
                    return;
                }
                // Each dictation gets a fresh id built from System.nanoTime and the
                // activity-dictation- prefix. If the service accepts the dictation, the id the
                // service reports replaces the local one; if it refuses, the dictation state is
                // released. Calls made in the background, or before the service is bound, reply
                // starting without contacting the service.
                case "startDictation": {
                    mainActivity.uiLanguage = VoiceArgs.getRequestedUiLanguage(obj);
                    mainActivity.dictationActive = true;
                    mainActivity.dictationSessionId = Concat.join(System.nanoTime(), "activity-dictation-");
                    if (mainActivity.inForeground) {
                        mainActivity.bindVoiceService();
                        PelvaLinStatusBinder pelvaLinStatusBinder6 = mainActivity.voiceService;
                        if (pelvaLinStatusBinder6 != null) {
                            boolean z = mainActivity.listeningEnabled;
                            if (pelvaLinStatusBinder6.startDictation(mainActivity.dictationSessionId, mainActivity.uiLanguage, z)) {
                                PelvaLinStatusBinder pelvaLinStatusBinder7 = mainActivity.voiceService;
                                Object sessionValue;
                                String serviceSessionId;
                                // A missing binder, a missing sessionId or a blank one all leave
                                // the locally built id in place.
                                if (pelvaLinStatusBinder7 == null || (sessionValue = pelvaLinStatusBinder7.buildStatus().get("sessionId")) == null
                                        || (serviceSessionId = sessionValue.toString()) == null || StringsKt.isBlank(serviceSessionId)) {
                                    serviceSessionId = null;
                                }
                                if (serviceSessionId != null) {
                                    mainActivity.dictationSessionId = serviceSessionId;
                                }
                            } else {
                                mainActivity.releaseDictation();
                            }
                        } else {
                            ((MethodResultImpl) methodResult).success(mainActivity.buildStatus("starting"));
                            return;
                        }
                    } else {
                        ((MethodResultImpl) methodResult).success(mainActivity.buildStatus("starting"));
                        return;
                    }
                    ((MethodResultImpl) methodResult).success(mainActivity.buildStatus(null));
                    return;
                }
                // First adopts the service's non-blank sessionId, as startDictation does. Without
                // a bound service, a non-blank trimmed local id becomes a cancellation event
                // posted to the main handler, and the dictation is released. With a service bound,
                // the service closes the session itself.
                case "stopDictation": {
                    PelvaLinStatusBinder pelvaLinStatusBinder8 = mainActivity.voiceService;
                    Object sessionValue;
                    String serviceSessionId;
                    if (pelvaLinStatusBinder8 == null || (sessionValue = pelvaLinStatusBinder8.buildStatus().get("sessionId")) == null
                            || (serviceSessionId = sessionValue.toString()) == null || StringsKt.isBlank(serviceSessionId)) {
                        serviceSessionId = null;
                    }
                    if (serviceSessionId != null) {
                        mainActivity.dictationSessionId = serviceSessionId;
                    }
                    boolean z2 = mainActivity.voiceService != null;
                    String str3 = mainActivity.dictationSessionId;
                    PendingDictationCancellation pendingDictation;
                    if (!z2) {
                        String trimmed;
                        if (str3 != null) {
                            trimmed = StringsKt.trim(str3).toString();
                        } else {
                            trimmed = null;
                        }
                        if (trimmed != null) {
                            text = trimmed;
                        }
                        if (text.length() != 0) {
                            pendingDictation = new PendingDictationCancellation(text);
                        } else {
                            pendingDictation = null;
                        }
                    } else {
                        pendingDictation = null;
                    }
                    mainActivity.dictationActive = false;
                    if (pendingDictation != null) {
                        CommandEvent voiceResult = new CommandEvent("dictation_asr", pendingDictation.sessionId, pendingDictation.reason, false, true);
                        mainActivity.mainHandler.post(new TaskDispatcher(mainActivity, voiceResult, 22));
                        mainActivity.releaseDictation();
                    } else {
                        PelvaLinStatusBinder pelvaLinStatusBinder9 = mainActivity.voiceService;
                        if (pelvaLinStatusBinder9 != null) {
                            boolean z3 = mainActivity.listeningEnabled;
                            PelvaLinService pelvaLinService = pelvaLinStatusBinder9.service;
                            // The active target takes precedence over the pending one; when both
                            // are null, sessionToClose is null.
                            String sessionToClose = pelvaLinService.pendingTarget;
                            String activeSessionId = pelvaLinService.activeTarget;
                            if (activeSessionId != null) {
                                sessionToClose = activeSessionId;
                            }
                            pelvaLinService.mode = RecognitionMode.KWS_ONLY;
                            pelvaLinService.activeTarget = null;
                            pelvaLinService.stopping = sessionToClose != null;
                            pelvaLinService.lastMessage = z3 ? null : sessionToClose;
                            boolean asrStarted = pelvaLinService.finalized;
                            // Four cases follow. ASR not finalized with a session: a
                            // cancelled_before_start event is sent, then the service either stops
                            // or returns to starting. Finalized with a session: the engine gets a
                            // completion task with argument 0, where the other branches use 1. No
                            // session with listening disabled: the service stops. No session while
                            // listening: only the state is republished.
                            if (!asrStarted && sessionToClose != null) {
                                RecognitionMode dictationMode = RecognitionMode.DICTATION_ASR;
                                pelvaLinService.dispatchEvent(new CommandEvent(dictationMode.getWireName(), sessionToClose, "cancelled_before_start", false, true));
                                // stopping and lastMessage are reset once the event is sent,
                                // undoing the values set above for this case.
                                pelvaLinService.stopping = false;
                                pelvaLinService.lastMessage = null;
                                if (!z3) {
                                    pelvaLinService.stopListening(dictationMode, sessionToClose, true);
                                } else {
                                    PelvaLinService.updateState$default(pelvaLinService, "starting", dictationMode.getWireName(), sessionToClose, 2);
                                }
                            } else if (asrStarted && sessionToClose != null) {
                                WakeWordEngine wakeWordEngine = pelvaLinService.asrStream;
                                if (wakeWordEngine != null) {
                                    wakeWordEngine.submitTask(new CompleteSessionTask(wakeWordEngine, 0));
                                }
                            } else if (!z3) {
                                pelvaLinService.stopListening(null, null, false);
                            } else {
                                PelvaLinService.updateState$default(pelvaLinService, !asrStarted ? "starting" : "kws_only", RecognitionMode.DICTATION_ASR.getWireName(), sessionToClose, 2);
                            }
                        }
                    }
                    ((MethodResultImpl) methodResult).success(mainActivity.buildStatus(null));
                    return;
                }
                case "getStatus":
                    ((MethodResultImpl) methodResult).success(mainActivity.buildStatus(null));
                    return;
                // The transcript may arrive as a bare String, as a transcript entry in a Map, or
                // through commandRequest.argument. Each form is trimmed, and a blank result is
                // rejected with INVALID_TRANSCRIPT before the service is checked.
                case "submitDebugTranscript": {
                    if (obj instanceof String) {
                        text = StringsKt.trim((String) obj).toString();
                    } else {
                        String trimmed;
                        if (obj instanceof Map) {
                            Object transcriptValue = ((Map) obj).get("transcript");
                            String transcriptText;
                            if (transcriptValue != null && (transcriptText = transcriptValue.toString()) != null) {
                                trimmed = StringsKt.trim(transcriptText).toString();
                            } else {
                                trimmed = null;
                            }
                        } else {
                            String argument = (String) commandRequest.argument("transcript");
                            trimmed = argument != null ? StringsKt.trim(argument).toString() : null;
                        }
                        if (trimmed != null) {
                            text = trimmed;
                        }
                    }
                    if (StringsKt.isBlank(text)) {
                        ((MethodResultImpl) methodResult).error("INVALID_TRANSCRIPT", "submitDebugTranscript 需要非空 transcript", null);
                        return;
                    }
                    PelvaLinStatusBinder pelvaLinStatusBinder10 = mainActivity.voiceService;
                    if (pelvaLinStatusBinder10 == null) {
                        ((MethodResultImpl) methodResult).error("VOICE_SERVICE_UNAVAILABLE", "本地语音服务尚未连接", mainActivity.buildStatus(null));
                        return;
                    }
                    Object confidenceValue;
                    Number number;
                    if (obj instanceof Map && (confidenceValue = ((Map) obj).get("confidence")) instanceof Number) {
                        number = (Number) confidenceValue;
                    } else {
                        number = null;
                    }
                    // Confidence comes from a numeric confidence entry when the arguments are a
                    // Map, defaults to 0.99 otherwise, and is clamped to the range 0 to 1; for
                    // example, 1.4 becomes 1.0 and -0.2 becomes 0.0.
                    float confidence = RangesKt.coerceIn(number != null ? number.floatValue() : 0.99f, 0.0f, 1.0f);
                    PelvaLinService pelvaLinService4 = pelvaLinStatusBinder10.service;
                    if (!StringsKt.isBlank(text)) {
                        pelvaLinService4.detectedLanguage = TextNormalizer.languageTag(text);
                        // z4 records whether the service was listening before the transcript is
                        // handled; if it was not, its state is set to stopped afterwards.
                        boolean z4 = pelvaLinService4.listening;
                        pelvaLinService4.sessionTracker.lastSessionId = null;
                        pelvaLinService4.handleTranscript(text, confidence, false, pelvaLinService4.nextRequestId("debug"));
                        if (!z4) {
                            PelvaLinService.updateState$default(pelvaLinService4, "stopped", null, null, 14);
                        }
                    }
                    // The reply reports accepted as true, along with the trimmed transcript and
                    // the current status map.
                    Pair[] pairArr = new Pair[3];
                    pairArr[0] = new Pair("accepted", Boolean.TRUE);
                    pairArr[1] = new Pair("transcript", text);
                    Map statusMap = mainActivity.buildStatus(null);
                    pairArr[2] = new Pair("status", statusMap);
                    Map map2 = MapsKt.mapOf(pairArr);
                    ((MethodResultImpl) methodResult).success(map2);
                    return;
                }
                default:
                    ((MethodResultImpl) methodResult).notImplemented();
                    return;
            }
        } else {
            ((MethodResultImpl) methodResult).notImplemented();
        }
    }

    /**
     * Returns true whenever a camera is attached, even one without a zoom control, and false when
     * the session has no camera. The float is widened to double and narrowed back, so its value is
     * unchanged.
     */
    @Override
    public final boolean setZoom(float f) {
        ScannerHost scannerHost = (ScannerHost) this.target;
        try {
            ScannerSession scannerSession = scannerHost.session;
            double d = f;
            CameraHandle cameraHandle = scannerSession.camera;
            if (cameraHandle != null) {
                ZoomControl zoomControl = cameraHandle.getControl();
                if (zoomControl != null) {
                    ((ZoomControlImpl) zoomControl).applyZoom((float) d);
                }
                return true;
            }
            // A missing camera is signalled by throwing NoCameraException, which the catch below
            // turns into false.
            throw new NoCameraException();
        } catch (NoCameraException unused) {
            return false;
        }
    }

    /**
     * Starts the work that will resolve completer and returns a label for it. Mode 8 queues an
     * audio release on the input's executor, mode 14 waits for the background job to complete, and
     * every other mode launches a fetch coroutine in the camera presence scope.
     */
    @Override
    public final Object getJobLabel(ResultCompleter completer) {
        switch (this.mode) {
            case 8: {
                AudioInput audioInput = (AudioInput) this.target;
                audioInput.executor.execute(new PairedTask(audioInput, completer, 27));
                return "AudioSource-release";
            }
            case 14:
                ((BackgroundJob) this.target).onCompletion(new CompleterCallback(completer, 10));
                return "Job.asListenableFuture";
            default: {
                CameraPresence cameraPresence = (CameraPresence) this.target;
                Coroutines.launch((JobScope) cameraPresence.scope, null, new FetchTask(cameraPresence, completer, null), 3);
                return "FetchData for PipeCameraPresence0";
            }
        }
    }
}
