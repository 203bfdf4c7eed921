package app.pelvalin;

import com.dradera.qibanxing.voice.PelvaLinService;
import runtime.Checks;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.functions.Function0;
import text.StringTrimKt;

/**
 * Main-thread handling of a transcript. Only the current engine, while listening, may update the
 * detected language and publish a TranscriptEvent.
 */
public final class TranscriptUpdateTask implements Function0 {

    public final PelvaLinService service;
    public final long sessionId;

    public final ObjectRef engineHolder;

    public final String transcript;

    public final RecognitionMode speechMode;
    public final String requestId;

    public TranscriptUpdateTask(final PelvaLinService pelvaLinService, final long n, final ObjectRef localRef, final String p4, final RecognitionMode speechMode, final String requestId) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.transcript = p4;
        this.speechMode = speechMode;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke() {
        final ObjectRef streamRefHolder = engineHolder;
        if (streamRefHolder.element == null) {
            Checks.throwUninitializedPropertyAccessException("localSpeechEngine");
            throw null;
        }
        final WakeWordEngine stream2 = (WakeWordEngine) streamRefHolder.element;

        if (service.isCurrentStream(sessionId, stream2) && service.listening) {
            final String transcript = this.transcript;
            // A transcript that fails this check leaves the language as it was and sends no event.
            if (!StringTrimKt.isBlank(transcript)) {
                service.detectedLanguage = TextNormalizer.languageTag(transcript);
                final TranscriptEvent transcriptEvent = new TranscriptEvent(transcript, speechMode.getWireName(), requestId );
                service.dispatchEvent(transcriptEvent);
            }
        }
        return Unit.INSTANCE;
    }
}
