/*
 * Publishes a recognition result once it has been posted back. If the engine in engineHolder is
 * still the current stream and the service is listening, a transcript that passes y5.i_2.r updates
 * detectedLanguage and is dispatched as a ResultEvent. Command-mode results also go to
 * handleTranscript.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import com.dradera.qibanxing.voice.PelvaLinService;

public final class PartialResultTask implements r5.a_2 {
    public final PelvaLinService service;
    public final long sessionId;

    public final s5.p engineHolder;

    public final String transcript;

    public final float confidence;
    public final RecognitionMode speechMode;
    public final String requestId;

    public PartialResultTask(PelvaLinService pelvaLinService, long n, s5.p localRef, String p4, float n2, RecognitionMode speechMode, String requestId) {
        this.service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
        this.transcript = p4;
        this.confidence = n2;
        this.speechMode = speechMode;
        this.requestId = requestId;
    }

    @Override
    public final Object a() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        final WakeWordEngine localRef = (WakeWordEngine) engineHolder.r;
        if (localRef == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localSpeechEngine");
            throw null;
        }
        final WakeWordEngine localSpeechEngine = localRef;

        final long spSessionId = this.sessionId;
        PelvaLinService localRef2 = this.service;
        if (localRef2.isCurrentStream(spSessionId, localSpeechEngine)) {
            if (localRef2.listening) {
                String t = this.transcript;
                if (!y5.i_2.r(t)) {
                    // The language tag comes from this transcript alone and replaces the service's
                    // previous value.
                    String lang = TextNormalizer.languageTag(t);
                    localRef2.detectedLanguage = lang;
                    
                    float confi = this.confidence;
                    RecognitionMode m = this.speechMode;
                    String reqId = this.requestId;
                    localRef2.dispatchEvent(new ResultEvent(t, confi, m.getWireName(), reqId));
                    
                    // A different pending session suppresses handling of this command result.
                    boolean usingQiqiAudio = (localRef2.pendingTarget != null) ? !localRef2.pendingTarget.equals(reqId) : false;

                    // handleTranscript runs only for COMMAND_ASR, and only when pendingTarget is
                    // null or equals reqId. For example, pendingTarget B with reqId A skips it,
                    // even though the ResultEvent was already sent.
                    if (m == RecognitionMode.COMMAND_ASR && !usingQiqiAudio) {
                        localRef2.handleTranscript(t, confi, true, reqId);
                    }
                }
            }
        }
        return unit;
    }
}
