/*
 * Applies engine and recorder callbacks to the PelvaLinService after FrameSink hands them through
 * runOnMainThread, and drops any that belong to a replaced engine, recorder or session. Kind 0
 * carries a wake-word engine error, kind 1 an audio capture error and kind 2 a recognition mode
 * change with its session id. Each branch first resolves its engine or recorder from
 * engineHolder.r, and throws UninitializedPropertyAccessException if that holder is still empty.
 * It then compares the object with the service's current one before it changes shared state.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import com.dradera.qibanxing.voice.PelvaLinService;

public final class EngineStateTask implements r5.a_2 {
    /**
     * Selects the branch in a(): 0 is an engine error, 1 is a recorder error, and any other value
     * is a mode change.
     */
    public final int kind;
    public final PelvaLinService service;

    public final long sessionId;

    public final s5.p engineHolder;

    /**
     * Holds the error code for kinds 0 and 1, and for kind 2 the session id that the mode change
     * applies to.
     */
    public final String code;

    /**
     * Holds the error message String for kinds 0 and 1, and a RecognitionMode for kind 2, which
     * a() casts back.
     */
    public final Object detail;


    public EngineStateTask(final PelvaLinService pelvaLinService, final long n, final s5.p localRef, final String p3, final String p4,final int kind) {
        this.kind = kind;
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.code = p3;
        this.detail = p4;
    }

    /**
     * Always builds a kind 2 task, and maps its parameters differently from the other constructor:
     * the mode goes into detail and the session id string into code.
     */
    public EngineStateTask(final PelvaLinService pelvaLinService, final long n, final s5.p localRef, final RecognitionMode p3, final String p4) {
        kind = 2;
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.detail = p3;
        this.code = p4;
    }

    @Override
    public final Object a() {
        if(kind == 0) {
            final kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
            final WakeWordEngine localSpeechEngine = (WakeWordEngine) engineHolder.r;
            if (localSpeechEngine == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localSpeechEngine");
                throw null;

            }
            // An error from an engine that is no longer the current stream for this session is
            // ignored.
            if(service.isCurrentStream(sessionId, localSpeechEngine)) {
                service.handleError(code, (String) detail);
            }
            return unitValue;
        }else if(kind == 1) {
            final kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
            final AudioCapture audioRecorder = (AudioCapture) engineHolder.r;
            if (audioRecorder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("audioEngine");
                throw null;
            }
            // A recorder error counts only while the service is listening, the session counter
            // still matches and this exact recorder is still installed; a late error from a
            // replaced recorder is dropped.
            if (!service.listening) {
                return unitValue;
            }
            if (!service.sessionState.matchesCounter(sessionId)) {
                return unitValue;
            }
                if (service.recorder == audioRecorder) {
                    service.handleError(code, (String) detail);
                }
            return unitValue;
        }else{
            final kotlin.Unit unit = kotlin.Unit.INSTANCE;

            final WakeWordEngine localSpeechEngine = (WakeWordEngine) engineHolder.r;
            if (localSpeechEngine == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localSpeechEngine");
                throw null;
            }
            final WakeWordEngine engineRef = localSpeechEngine;
            if (service.isCurrentStream(sessionId, engineRef) && service.listening) {
                final RecognitionMode localRecognitionMode5 = (RecognitionMode) detail;
                // In keyword-only mode the session in code is finished, so activeTarget is cleared
                // if it still names it. If a different session is pending, the state update is
                // skipped so it is not overwritten; for example, pendingTarget B with code A
                // returns early.
                if (localRecognitionMode5 == RecognitionMode.KWS_ONLY) {
                    if (Intrinsics.areEqual(service.activeTarget, code)) {
                        service.activeTarget = null;
                    }
                    final String targetSessionId = code;

                    final String pendingTarget = service.pendingTarget;
                    if (pendingTarget != null && !pendingTarget.equals(targetSessionId)) {
                        return unit;
                    }
                } else {
                    // Dictation and command modes make the session in code the active target.
                    service.activeTarget = code;
                }
                String stream = "";
                // Maps the mode to the stream name passed to updateState$default; a value outside
                // the three cases throws NoWhenBranchMatchedException.
                switch ((RecognitionMode) detail) {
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
                final String streamRef = stream;
                PelvaLinService.updateState$default(service, streamRef, ((RecognitionMode) detail).getWireName(), code, 2);
            }
            return unit;
        }

    }
}
