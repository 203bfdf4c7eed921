/*
 * Receives a transcript, its RecognitionMode and a session id string, and posts a
 * TranscriptUpdateTask with them through runOnMainThread. The long sessionId and engineHolder
 * fixed at construction let that task drop updates from a replaced engine.
 */
package app.pelvalin;

import com.dradera.qibanxing.voice.PelvaLinService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function3;

public final class TranscriptCallback implements Function3 {
    public final PelvaLinService service;

    public final long sessionId;

    public final s5.p engineHolder;


    public TranscriptCallback(final PelvaLinService pelvaLinService, final long n, final s5.p localRef) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1, final Object p2) {
        final String transcript = (String)p0;
        Intrinsics.checkNotNullParameter(transcript, "transcript");
        // Null arguments throw before anything is posted; the string third argument becomes the
        // task's requestId.
        Intrinsics.checkNotNullParameter((RecognitionMode) p1, "speechMode");
        Intrinsics.checkNotNullParameter((String) p2, "sessionId");
        service.runOnMainThread(new TranscriptUpdateTask(service, sessionId, engineHolder, transcript, (RecognitionMode) p1, (String) p2));
        return kotlin.Unit.INSTANCE;
    }
}
