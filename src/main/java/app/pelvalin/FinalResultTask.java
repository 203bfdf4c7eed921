package app.pelvalin;

import com.dradera.qibanxing.voice.PelvaLinService;
import runtime.Checks;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function0;
import text.StringTrimKt;

/**
 * Main-thread handling of a request's final result. It may end the pending target, publishes a
 * CommandEvent, and stops listening when this was the awaited last message.
 */
public final class FinalResultTask implements Function0 {
    public final PelvaLinService service;

    public final long sessionId;

    public final ObjectRef engineHolder;

    public final RecognitionMode speechMode;

    public final String keyword;

    public final String wakeWord;

    public final boolean isFinal;

    public final boolean accepted;
    public final String requestId;

    public FinalResultTask(final PelvaLinService pelvaLinService, final long n, final ObjectRef localRef,
                           final RecognitionMode m,
                           final String p4,
                           final String p5, final boolean p6, final boolean p7, final String requestId) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.speechMode = m;
        this.keyword = p4;
        this.wakeWord = p5;
        this.isFinal = p6;
        this.accepted = p7;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke() {
        final WakeWordEngine localSpeechEngine = (WakeWordEngine) engineHolder.element;
        if (localSpeechEngine == null) {
            Checks.throwUninitializedPropertyAccessException("localSpeechEngine");
            throw null;
        }
        final WakeWordEngine engineRef = localSpeechEngine;
        final long spSessionId = this.sessionId;
        PelvaLinService localRef = this.service;
        if (localRef.isCurrentStream(spSessionId, engineRef)) {
            if (localRef.listening) {
                // On a match, the pending target ends and the service returns to keyword-only
                // mode.
                if (Checks.areEqual(localRef.pendingTarget, wakeWord)) {
                    localRef.pendingTarget = null;
                    localRef.mode = RecognitionMode.KWS_ONLY;
                }
                RecognitionMode m = this.speechMode;
                
                // An empty command result lifts the suppression window and clears the recognizer's buffer.
                if (m == RecognitionMode.COMMAND_ASR && StringTrimKt.isBlank(keyword)) {
                    localRef.suppressUntilMillis = 0L;
                    final RealtimeVoiceSession rec = localRef.recognizer;
                    if (rec != null) rec.clearAudioBuffer();
                }

                boolean isAccepted = isFinal;
                CommandEvent event = new CommandEvent(m.getWireName(), wakeWord, requestId, isAccepted, this.accepted);
                // The event is sent before any stop below, so listeners see the result first.
                localRef.dispatchEvent(event);
                // On a match with lastMessage, the stop request is cleared and listening stops
                // with this mode and id.
                if (Checks.areEqual(localRef.lastMessage, wakeWord)) {
                    localRef.lastMessage = null;
                    localRef.stopping = false;
                    localRef.stopListening(m, wakeWord, true);
                } else {
                    // Dictation results clear stopping even when this was not the last message.
                    if (m == RecognitionMode.DICTATION_ASR) {
                        localRef.stopping = false;
                    }
                    if (localRef.pendingTarget != null) {
                        if (!localRef.pendingTarget.equals(wakeWord)) {
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
