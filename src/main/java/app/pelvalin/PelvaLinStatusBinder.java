/*
 * Binder over the voice service that reports the service's state as a flat status map and starts
 * dictation sessions. buildStatus reads service, recorder and engine fields and derives combined
 * flags from them. startDictation resets the service's language, mode and request fields, starts
 * listening if needed, records the session target, and submits a start task to the engine only
 * once models are finalized.
 */
package app.pelvalin;

import android.os.Binder;
import android.util.Log;

import com.dradera.qibanxing.voice.PelvaLinService;

import java.util.Map;

public final class PelvaLinStatusBinder extends Binder {
    public final PelvaLinService service;

    public PelvaLinStatusBinder(PelvaLinService service) {
        super();
        this.service = service;
    }

    public final Map buildStatus() {
        WakeWordEngine asrStream = service.asrStream;
        // Uses the engine's own mode only when models are finalized and the stream exists with a
        // mode. Otherwise it falls back to the mode the service holds.
        RecognitionMode mode = service.finalized && asrStream != null && asrStream.mode != null
            ? asrStream.mode
            : service.mode;
        // False when no recorder exists.
        boolean audioRunning = service.recorder != null && service.recorder.audioRecordRunning.get();
        // Local snapshot that most audio entries read. With no recorder, counters report 0, flags
        // false, and gain 1000, which matches AudioCapture's initial gain.
        AudioCapture recorder = service.recorder;
        // Wake-word spotting counts as running only when the service is listening, models are
        // finalized and audio is running. The two session flags below also require the matching
        // mode.
        boolean kwsRunning = service.listening && service.finalized && audioRunning;
        boolean asrSessionActive =
            kwsRunning && mode == RecognitionMode.DICTATION_ASR;
        boolean commandAsrActive =
            kwsRunning && mode == RecognitionMode.COMMAND_ASR;
        // The reported sessionId prefers the pending target, then the active one, then "".
        String requestedSessionId = service.pendingTarget;
        String activeSessionId = service.activeTarget;
        // Each entry pairs a status key with its value. wakeWindowOpen is true while the current
        // time is at or before suppressUntilMillis. stopAfterDictation is true whenever
        // lastMessage is set, which startDictation does for non-continuous sessions. queueOverruns
        // reports the engine's feedCount. Several entries, such as strictlyOnDeviceRecognizer,
        // networkUsed and the engine and model versions, are constants.
        return e5.w_2.e(new d5.f_2[]{
            new d5.f_2("state", service.state),
            new d5.f_2("listening", service.listening),
            new d5.f_2("commandPaused", service.isBusy()),
            new d5.f_2(
                "speechRecognizerRunning",
                asrStream != null
                    && asrStream.running.get()
                    && asrStream.ready.get()
            ),
            new d5.f_2("strictlyOnDeviceRecognizer", true),
            new d5.f_2("audioRecordRunning", audioRunning),
            new d5.f_2("aecAvailable", service.recorder != null && service.recorder.aecAvailable.get()),
            new d5.f_2("aecEnabled", service.recorder != null && service.recorder.aecEnabled.get()),
            new d5.f_2("agcAvailable", recorder != null && recorder.agcAvailable.get()),
            new d5.f_2("agcEnabled", recorder != null && recorder.agcEnabled.get()),
            new d5.f_2("audioFramesCaptured", recorder != null ? recorder.framesCaptured.get() : 0L),
            new d5.f_2("audioPeakPcm", recorder != null ? recorder.peakPcm.get() : 0),
            new d5.f_2("audioRmsPcm", recorder != null ? recorder.rmsPcm.get() : 0),
            new d5.f_2("audioMaximumPeakPcm", recorder != null ? recorder.maximumPeakPcm.get() : 0),
            new d5.f_2("audioMaximumRmsPcm", recorder != null ? recorder.maximumRmsPcm.get() : 0),
            new d5.f_2(
                "audioMaximumOutputPeakPcm", recorder != null ? recorder.maximumOutputPeakPcm.get() : 0),
            new d5.f_2(
                "audioMaximumOutputRmsPcm", recorder != null ? recorder.maximumOutputRmsPcm.get() : 0),
            new d5.f_2(
                "audioSoftwareGainMilli", recorder != null ? recorder.softwareGainMilli.get() : 1000),
            new d5.f_2("kwsRunning", kwsRunning),
            new d5.f_2("asrSessionActive", asrSessionActive),
            new d5.f_2("commandAsrActive", commandAsrActive),
            new d5.f_2("offlineRequested", true),
            new d5.f_2("foregroundOnly", true),
            new d5.f_2("wakeWindowOpen", System.currentTimeMillis() <= service.suppressUntilMillis),
            new d5.f_2("engine", "sherpa_onnx"),
            new d5.f_2("engineVersion", "1.13.2"),
            new d5.f_2("modelVersion", "kws-zh-en-3m-2025-12-20+asr-small-bilingual-zh-en-2023-02-16"),
            new d5.f_2("supportedLanguages", TextNormalizer.supportedLanguages),
            new d5.f_2("requestedUiLanguage", service.language),
            new d5.f_2("detectedTranscriptLanguage", service.detectedLanguage),
            new d5.f_2("speechMode", mode.getWireName()),
            new d5.f_2("sessionId", requestedSessionId != null ? requestedSessionId : (activeSessionId != null ? activeSessionId : "")),
            new d5.f_2("requestedSessionId", requestedSessionId != null ? requestedSessionId : ""),
            new d5.f_2("activeSessionId", activeSessionId != null ? activeSessionId : ""),
            new d5.f_2("dictationStopPending", service.stopping),
            new d5.f_2("stopAfterDictation", service.lastMessage != null),
            new d5.f_2("teardownPending", !service.activeGenerations.isEmpty()),
            new d5.f_2("modelsReady", service.finalized),
            new d5.f_2("networkUsed", false),
            new d5.f_2("realtimeVoiceConfigured", service.engineConfig != null && service.engineConfig.isConfigured()),
            new d5.f_2("realtimeVoiceConnected", service.recognizer != null && service.recognizer.sessionActive),
            new d5.f_2("confidenceAvailable", false),
            new d5.f_2("queueOverruns", asrStream != null ? asrStream.feedCount.get() : 0L),
            new d5.f_2("kwsFramesProcessed", asrStream != null ? asrStream.kwsFrames.get() : 0L),
            new d5.f_2("kwsDecodeSteps", asrStream != null ? asrStream.kwsDecodeSteps.get() : 0L),
            new d5.f_2("wakeDetections", asrStream != null ? asrStream.wakeCount.get() : 0L)
        });
    }

    /**
     * Returns false if command ASR is active in the service or the engine, or if listening cannot
     * be started. Otherwise it returns true.
     */
    public final boolean startDictation(String sessionId, String requestedUiLanguage, boolean continuousSession) {
        RecognitionMode mode = service.mode;
        WakeWordEngine asrStream = service.asrStream;
        RecognitionMode asrMode = asrStream != null ? asrStream.mode : null;
        // Checked before any field changes, so a rejected call leaves the service untouched.
        if (mode == RecognitionMode.COMMAND_ASR || asrMode == RecognitionMode.COMMAND_ASR) {
            Log.i("QbxPelvaLin", "DICTATION_START_REJECTED reason=command_active");
            boolean started = false;
            return started;
        }
        // These resets happen before listening starts, so they remain in place even when the start
        // fails and the method returns false.
        String language = TextNormalizer.normalizeLanguage(requestedUiLanguage);
        service.language = language;
        service.detectedLanguage = "und";
        service.mode = RecognitionMode.DICTATION_ASR;
        service.keywordOnly = false;
        service.pendingRequests = 0;
        // Listening starts only if it is not already running, and the new language and engine
        // config are passed to it.
        if (!service.listening && !service.startListening(language, service.engineConfig)) {
            return false;
        }
        String target =
            sessionId != null
                ? y5.i_2.C(sessionId).toString()
                : null;
        // A null or empty session id falls back to an id from nextRequestId("dictation").
        if (target == null || target.isEmpty()) {
            target = service.nextRequestId("dictation");
        }
        service.pendingTarget = target;
        service.stopping = false;
        // A non-continuous session stores its target in lastMessage. A continuous one clears it.
        service.lastMessage = continuousSession ? null : target;
        // Before models are finalized, no session task is submitted and the reported state is
        // "starting" rather than "dictation_asr".
        if (service.finalized) {
            WakeWordEngine engine = service.asrStream;
            if (engine != null) {
                engine.submitTask(
                    new StartSessionTask(engine, target, 0));
            }
        }
        PelvaLinService.updateState$default(
            service,
            service.finalized ? "dictation_asr" : "starting",
            RecognitionMode.DICTATION_ASR.getWireName(),
            target,
            2);
        return true;
    }

}
