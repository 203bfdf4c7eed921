/*
 * Brings up audio capture for a wake-word engine and then starts recognition for the current mode,
 * using four kinds that hand off through runOnMainThread. Kind 0 posts kind 1. Kind 1 checks that
 * the engine is still current, running and ready, marks the service finalized, and creates and
 * starts an AudioCapture when none exists. The recorder receives a kind 2 instance as a callback,
 * which posts kind 3. Kind 3 confirms the same recorder and session are still active, starts an
 * ASR session for pendingTarget, and publishes the state.
 */
package app.pelvalin;

import android.media.AudioRecord;

import com.dradera.qibanxing.voice.PelvaLinService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.concurrent.ThreadsKt;

public final class WakeStartTask implements r5.a_2 {
    /**
     * Kinds 0 and 2 only repost as 1 and 3. The holder contains an engine for kinds 0 and 1, and
     * an AudioCapture for kinds 2 and 3.
     */
    public final int kind;

    public final PelvaLinService service;

    public final long sessionId;

    public final s5.p engineHolder;

    public WakeStartTask(final PelvaLinService pelvaLinService, final long n, final s5.p localRef, final int kind) {
        this.kind = kind;
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
    }

    @Override
    public final Object a() {
        if(kind == 0) {
            service.runOnMainThread(new WakeStartTask(service, sessionId, engineHolder, 1));
            return kotlin.Unit.INSTANCE;
        }else if(kind == 1) {
            final WakeWordEngine localSpeechEngine = (WakeWordEngine) engineHolder.r;
            if (localSpeechEngine == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localSpeechEngine");
                throw null;
            }
            if (service.isCurrentStream(sessionId, localSpeechEngine)) {
                final WakeWordEngine localSpeechEngine3 = (WakeWordEngine) engineHolder.r;
                if (localSpeechEngine3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("localSpeechEngine");
                    throw null;
                }
                final WakeWordEngine engineRef = localSpeechEngine3;
                if (service.isCurrentStream(sessionId, engineRef)) {
                    // Capture starts only after the engine reports both running and ready; an
                    // existing recorder is left as it is.
                    if (engineRef.running.get() && engineRef.ready.get()) {
                        service.finalized = true;
                        if (service.recorder == null) {
                            final s5.p audioEngine = new s5.p();
                            final FrameSink errorListener;
                            // Frames go to FrameSink kind 3, which feeds this engine. Recorder
                            // errors go to FrameSink kind 2, which posts EngineStateTask kind 1.
                            // The WakeStartTask kind 2 callback leads to kind 3 below. audioEngine
                            // is filled right after construction because those callbacks read the
                            // recorder from it and throw while it is empty.
                            final AudioCapture audioRecorder = new AudioCapture(service, new FrameSink(service, sessionId, engineRef, 3), new WakeStartTask(service, sessionId, audioEngine, 2), errorListener = new FrameSink(service, sessionId, audioEngine, 2));
                            audioEngine.r = audioRecorder;
                            service.recorder = audioRecorder;
                            if (!audioRecorder.running.get()) {
                                // A denied RECORD_AUDIO permission, where checkSelfPermission
                                // returns non-zero, is reported through the error listener and
                                // also directly via handleError, and no thread is started.
                                if (service.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                                    errorListener.e("MIC_PERMISSION_DENIED", "\u9ea6\u514b\u98ce\u6743\u9650\u672a\u6388\u6743");
                                    service.handleError("AUDIO_CONFIGURATION_UNAVAILABLE", "\u65e0\u6cd5\u542f\u52a8\u672c\u5730\u9ea6\u514b\u98ce\u91c7\u96c6");
                                } else {
                                    // The arguments request 16000 Hz with mono input (16) and
                                    // 16-bit PCM (2), using Android's AudioFormat constants.
                                    final int minimumAudioBufferSizeBytes = AudioRecord.getMinBufferSize(16000, 16, 2);
                                    // A zero or negative size is reported as a configuration
                                    // error. Otherwise compareAndSet on running lets only one
                                    // caller create the named capture thread, which is built
                                    // unstarted, given this size and then started.
                                    if (minimumAudioBufferSizeBytes <= 0) {
                                        errorListener.e("AUDIO_CONFIGURATION_UNAVAILABLE", "\u8bbe\u5907\u4e0d\u652f\u6301 16kHz \u5355\u58f0\u9053\u5f55\u97f3");
                                        service.handleError("AUDIO_CONFIGURATION_UNAVAILABLE", "\u65e0\u6cd5\u542f\u52a8\u672c\u5730\u9ea6\u514b\u98ce\u91c7\u96c6");
                                    } else if (audioRecorder.running.compareAndSet(false, true)) {
                                        (audioRecorder.captureThread = ThreadsKt.thread(false, false, null, "qbx-audio-capture", -1, new AudioCaptureTask(audioRecorder, minimumAudioBufferSizeBytes))).start();
                                    }
                                }
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
            }
            return kotlin.Unit.INSTANCE;
        }else if(kind == 2) {
            service.runOnMainThread(new WakeStartTask(service, sessionId, engineHolder, 3));
            return kotlin.Unit.INSTANCE;
        }else{
            final AudioCapture audioEngine2 = (AudioCapture) engineHolder.r;
            if (audioEngine2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioEngine");
                throw null;
            }
            final AudioCapture audioRecorder2 = audioEngine2;
            // Listening, the session counter, recorder identity and finalized must all hold. A
            // start callback from a replaced recorder, or one that runs before kind 1 set
            // finalized, does nothing.
            if (service.listening && service.sessionState.matchesCounter(sessionId) && service.recorder == audioRecorder2 && service.listening && service.finalized) {
                final RecognitionMode mode = service.mode;
                // Dictation and command modes start an ASR session for pendingTarget, using
                // StartSessionTask kinds 0 and 1 respectively, while KWS_ONLY starts none. Nothing
                // starts without a pendingTarget or an asrStream.
                switch (mode) {
                    case DICTATION_ASR: {
                        final String pendingTarget = service.pendingTarget;
                        if (pendingTarget != null) {
                            String targetSessionId = pendingTarget;
                            final WakeWordEngine asrStream = service.asrStream;
                            if (asrStream != null) {
                                asrStream.submitTask(new StartSessionTask(asrStream, targetSessionId, 0));
                            }
                        }

                    }break;

                    case COMMAND_ASR: {
                        final String pendingTarget = service.pendingTarget;
                        if (pendingTarget != null) {
                            String targetSessionId = pendingTarget;
                            final WakeWordEngine asrStream = service.asrStream;
                            if (asrStream != null) {
                                asrStream.submitTask(new StartSessionTask(asrStream, targetSessionId, 1));
                            }
                        }

                    }break;

                    case KWS_ONLY:
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }

                String stream;
                switch (mode) {
                    case DICTATION_ASR: {
                        stream = "dictation_asr";
                    }break;

                    case COMMAND_ASR: {
                        stream = "command_asr";
                    }break;

                    case KWS_ONLY: {
                        stream = "kws_only";
                    }break;

                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                // The state is published even when no session was started, and pendingTarget may
                // be null here.
                service.updateState(stream, mode.getWireName(), service.pendingTarget, true);
            }
        }
            return kotlin.Unit.INSTANCE;
    }
}
