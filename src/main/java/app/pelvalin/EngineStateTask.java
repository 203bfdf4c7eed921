package app.pelvalin;

import com.dradera.qibanxing.voice.PelvaLinService;
import runtime.Checks;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function0;
import exceptions.UnhandledBranchException;

/**
 * Main-thread step picked by kind. 0 reports an engine error, 1 reports a capture error, and 2
 * applies a mode change. The mode constructor stores the mode in detail and the session id in
 * code.
 */
public final class EngineStateTask implements Function0 {
    public final int kind;
    public final PelvaLinService service;

    public final long sessionId;

    public final ObjectRef engineHolder;

    public final String code;

    public final Object detail;


    public EngineStateTask(final PelvaLinService pelvaLinService, final long n, final ObjectRef localRef, final String p3, final String p4,final int kind) {
        this.kind = kind;
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.code = p3;
        this.detail = p4;
    }

    public EngineStateTask(final PelvaLinService pelvaLinService, final long n, final ObjectRef localRef, final RecognitionMode p3, final String p4) {
        kind = 2;
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.detail = p3;
        this.code = p4;
    }

    @Override
    public final Object invoke() {
        if(kind == 0) {
            final Unit unitValue = Unit.INSTANCE;
            final WakeWordEngine localSpeechEngine = (WakeWordEngine) engineHolder.element;
            if (localSpeechEngine == null) {
                Checks.throwUninitializedPropertyAccessException("localSpeechEngine");
                throw null;

            }
            // Errors from an engine that is no longer current are dropped.
            if(service.isCurrentStream(sessionId, localSpeechEngine)) {
                service.handleEngineError(code, (String) detail);
            }
            return unitValue;
        }else if(kind == 1) {
            final Unit unitValue = Unit.INSTANCE;
            final AudioCapture audioRecorder = (AudioCapture) engineHolder.element;
            if (audioRecorder == null) {
                Checks.throwUninitializedPropertyAccessException("audioEngine");
                throw null;
            }
            // A capture error counts only while listening, for the active session, and only from
            // the recorder still in use.
            if (!service.listening) {
                return unitValue;
            }
            if (!service.sessionState.matchesCounter(sessionId)) {
                return unitValue;
            }
                if (service.recorder == audioRecorder) {
                    service.handleEngineError(code, (String) detail);
                }
            return unitValue;
        }else{
            final Unit unit = Unit.INSTANCE;

            final WakeWordEngine localSpeechEngine = (WakeWordEngine) engineHolder.element;
            if (localSpeechEngine == null) {
                Checks.throwUninitializedPropertyAccessException("localSpeechEngine");
                throw null;
            }
            final WakeWordEngine engineRef = localSpeechEngine;
            if (service.isCurrentStream(sessionId, engineRef) && service.listening) {
                final RecognitionMode localRecognitionMode5 = (RecognitionMode) detail;
                // A switch to keyword-only may clear activeTarget. A different pending session can
                // stop it from emitting state.
                if (localRecognitionMode5 == RecognitionMode.KWS_ONLY) {
                    if (Checks.areEqual(service.activeTarget, code)) {
                        service.activeTarget = null;
                    }
                    final String targetSessionId = code;

                    final String pendingTarget = service.pendingTarget;
                    // That other pending session owns the next state, so this one emits nothing.
                    if (pendingTarget != null && !pendingTarget.equals(targetSessionId)) {
                        return unit;
                    }
                } else {
                    // Any ASR mode makes this session the active target.
                    service.activeTarget = code;
                }
                String stream = "";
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
                        throw new UnhandledBranchException();
                }
                final String streamRef = stream;
                PelvaLinService.updateState$default(service, streamRef, ((RecognitionMode) detail).getWireName(), code, 2);
            }
            return unit;
        }

    }
}
