/*
 * Publishes an interim transcript as a TranscriptEvent once it has been posted back, but only
 * while the engine held in engineHolder is still the current stream and the service is listening.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import com.dradera.qibanxing.voice.PelvaLinService;

public final class TranscriptUpdateTask implements r5.a_2 {

    public final PelvaLinService service;
    public final long sessionId;

    public final s5.p engineHolder;

    public final String transcript;

    public final RecognitionMode speechMode;
    public final String requestId;

    public TranscriptUpdateTask(final PelvaLinService pelvaLinService, final long n, final s5.p localRef, final String p4, final RecognitionMode speechMode, final String requestId) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.transcript = p4;
        this.speechMode = speechMode;
        this.requestId = requestId;
    }

    @Override
    public final Object a() {
        final s5.p streamRefHolder = engineHolder;
        // An empty holder throws UninitializedPropertyAccessException instead of skipping the
        // update.
        if (streamRefHolder.r == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localSpeechEngine");
            throw null;
        }
        final WakeWordEngine stream2 = (WakeWordEngine) streamRefHolder.r;

        if (service.isCurrentStream(sessionId, stream2) && service.listening) {
            final String transcript = this.transcript;
            // Text rejected by y5.i_2.r leaves detectedLanguage unchanged and dispatches nothing.
            // Otherwise the language tag is refreshed before the event is sent.
            if (!y5.i_2.r(transcript)) {
                service.detectedLanguage = TextNormalizer.languageTag(transcript);
                final TranscriptEvent transcriptEvent = new TranscriptEvent(transcript, speechMode.getWireName(), requestId );
                service.dispatchEvent(transcriptEvent);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
