/*
 * Decides whether a keyword reported by the wake-word engine wakes the service, and if so switches
 * the service into command recognition. The keyword must be in TranscriptClassifier.wakeWords, the
 * observed mode must be KWS_ONLY, and at least 1500 ms must have passed since the last accepted
 * wake; each rejection is only logged. On acceptance it dispatches a WakeEvent and resets and
 * connects the recognizer so FrameSink starts filling its buffer. It then sets COMMAND_ASR with a
 * fresh request id as pendingTarget and starts an ASR session for that id.
 */
package app.pelvalin;

import android.util.Log;

import com.dradera.qibanxing.voice.PelvaLinService;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class WakeAcceptTask implements r5.a_2 {

    public final PelvaLinService service;

    public final long sessionId;

    public final s5.p engineHolder;

    public final String keyword;

    public WakeAcceptTask(final PelvaLinService pelvaLinService, final long n, final s5.p localRef, final String p4) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.keyword = p4;
    }

    @Override
    public final Object a() {
        final WakeWordEngine localSpeechEngine = (WakeWordEngine) engineHolder.r;

        if (localSpeechEngine == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localSpeechEngine");
            throw null;
        }
        final WakeWordEngine engineRef = localSpeechEngine;
        // Keywords from a replaced engine, or arriving after listening stopped, are dropped
        // without a log entry.
        if (service.isCurrentStream(sessionId, engineRef) && service.listening) {
            final WakeWordEngine asrStream = service.asrStream;
            RecognitionMode observedMode;
            // The ASR stream's own mode is preferred; the service mode is used when there is no
            // stream or the stream has no mode.
            if ((asrStream == null || (observedMode = asrStream.mode) == null)) {
                observedMode = service.mode;
            }
            final RecognitionMode observedModeRef = observedMode;
            final String keyword = this.keyword;
            Intrinsics.checkNotNullParameter(keyword, "keyword");

            if (!TranscriptClassifier.wakeWords.contains(y5.i_2.C(keyword).toString())) {
                final StringBuilder append = new StringBuilder().append("wake_candidate_rejected reason=unknown_label label=").append(keyword).append(" mode=").append(observedModeRef.getWireName());
                Log.i("QbxPelvaLin", append.toString());
            }else{
                if(observedModeRef != RecognitionMode.KWS_ONLY) {
                    final StringBuilder append2 = new StringBuilder().append("wake_candidate_rejected reason=mode label=").append(keyword).append(" mode=").append(observedModeRef.getWireName());
                    Log.i("QbxPelvaLin", append2.toString());
                }else{
                // Cooldown example: with lastResultTimeMillis at 10000, candidates arriving before
                // 11500 are rejected.
                if(System.currentTimeMillis() - service.lastResultTimeMillis < 1500L) {
                    final StringBuilder append3 = new StringBuilder().append("wake_candidate_rejected reason=cooldown label=").append(keyword);
                    Log.i("QbxPelvaLin", append3.toString());
                }else{

                // Read before any state changes, so the WakeEvent and the later cancelResponse
                // both reflect whether the service was busy at wake time.
                final boolean busy = service.isBusy();

                final AudioCapture recorder = service.recorder;
                final String wireName = observedModeRef.getWireName();
                final RealtimeVoiceSession recognizer = service.recognizer;
                // Playback counts as active if playbackIdle is set, or if the player is accepting
                // and is either playing or still has queued audio. The value is used only in the
                // log line.
                final boolean playbackActive = (recognizer != null ? (recognizer.playbackIdle ? true : (recognizer.pcmPlayer.accepting.get() && (recognizer.pcmPlayer.playing.get() || !recognizer.pcmPlayer.queue.isEmpty()))) : false);
                final StringBuilder logBuilder = new StringBuilder().append("wake_candidate_accepted label=").append(keyword).append(" mode=").append(wireName).append(" playback_active=").append(playbackActive).append(" input_peak=");
                // Without a recorder, the log falls back to peak 0, rms 0, AEC and AGC false, and
                // gain 1000.
                final int peak = recorder != null ? recorder.peakPcm.get() : 0;
                final StringBuilder limitBuilder = logBuilder.append(peak).append(" input_rms=");
                final int rms = recorder != null ? recorder.rmsPcm.get() : 0;
                final StringBuilder rmsBuilder = limitBuilder.append(rms).append(" aec_enabled=");
                final boolean aec = recorder != null ? recorder.aecEnabled.get() : false;
                final StringBuilder aecBuilder = rmsBuilder.append(aec).append(" agc_enabled=");
                final boolean agc = recorder != null ? recorder.agcEnabled.get() : false;
                final StringBuilder agcBuilder = aecBuilder.append(agc).append(" software_gain_milli=");
                final int limitMilli = recorder != null ? recorder.softwareGainMilli.get() : 1000;
                final StringBuilder append4 = agcBuilder.append(limitMilli);
                Log.i("QbxPelvaLin", append4.toString());

                // Waking while busy resets pendingRequests and keywordOnly; the response itself is
                // cancelled on the recognizer below.
                if (busy) {
                    service.pendingRequests = 0;
                    service.keywordOnly = false;
                }
                // The display name follows the normalized prefix. Labels starting with heyqiqi,
                // hiqiqi or helloqiqi get their English form, and every other accepted label gets
                // the fixed fallback name.
                final String normalizedKeyword = TranscriptClassifier.normalizeTranscript(keyword);
                String name2;
                if (StringsKt.startsWith(normalizedKeyword, "heyqiqi", false)) {
                    name2 = "Hey Qiqi";
                } else if (StringsKt.startsWith(normalizedKeyword, "hiqiqi", false)) {
                    name2 = "Hi Qiqi";
                } else if (StringsKt.startsWith(normalizedKeyword, "helloqiqi", false)) {
                    name2 = "Hello Qiqi";
                } else {
                    name2 = "小奇老师";
                }
                final String wakeWordName = name2;
                // Both timestamps use the same now. The cooldown above measures from it, and
                // suppressUntilMillis ends 7000 ms later, for example at 17000 for a wake at
                // 10000; an empty command result in FinalResultTask sets it back to 0.
                service.lastResultTimeMillis = System.currentTimeMillis();
                service.suppressUntilMillis = service.lastResultTimeMillis + 7000;
                // The confidence is always 0.0f, since 0.0f is coerced into the range 0 to 1.
                final float limitConfidence = RangesKt.coerceIn(0.0f, 0.0f, 1.0f);
                final WakeEvent event = new WakeEvent(wakeWordName, limitConfidence, busy);
                service.dispatchEvent(event);

                // Reset the recognizer's capture buffer and start capturing
                final RealtimeVoiceSession rec = service.getOrCreateRecognizer();
                if (rec != null) {
                    if (busy) {
                        rec.cancelResponse();
                    }
                    // The buffer reset, the speaking flag and the transcript reset happen together
                    // under rec.lock, so no frame appended by FrameSink can land between them.
                    // After this, FrameSink appends every frame.
                    synchronized (rec.lock) {
                        rec.audioBuffer.reset();
                        rec.speaking = true;
                        rec.transcriptBuffer = new StringBuilder();
                        rec.contextSent = false;
                    }
                    rec.connect();
                    // The context update is sent immediately only when a session is already
                    // active.
                    if (rec.sessionActive) {
                        rec.sendContextUpdate(rec.webSocket);
                    }
                    rec.eventSink.e("capturing", rec.sessionId);
                }

                // Switch to command mode and start a fresh ASR session
                service.detectedLanguage = "und";
                service.mode = RecognitionMode.COMMAND_ASR;
                final RecognitionMode modeForUpdate = service.mode;
                String sessionId3;
                    sessionId3 = service.nextRequestId("command");
                final String targetSessionId = sessionId3;
                service.pendingTarget = targetSessionId;
                final WakeWordEngine asrStreamForStart = service.asrStream;
                if (asrStreamForStart != null) {
                    final String targetSessionIdForStart = targetSessionId;
                    Intrinsics.checkNotNullParameter(targetSessionIdForStart, "sessionId");
                    final WakeWordEngine asrStream2 = asrStreamForStart;
                    // Kind 1 is the same StartSessionTask kind that WakeStartTask submits for
                    // COMMAND_ASR.
                    asrStream2.submitTask(new StartSessionTask(asrStream2, targetSessionIdForStart,1));
                }
                PelvaLinService.updateState$default(service, "command_asr", modeForUpdate.getWireName(), targetSessionId, 2);
            }
        }
            }

        }
        return kotlin.Unit.INSTANCE;
    }
}
