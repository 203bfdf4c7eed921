/*
 * Receives a detected keyword from the engine and posts a WakeAcceptTask through runOnMainThread,
 * carrying the keyword together with this callback's session id and engine holder; that task
 * validates the wake word.
 */
package app.pelvalin;

import com.dradera.qibanxing.voice.PelvaLinService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class KeywordCallback implements Function1 {
    public final PelvaLinService service;
    public final long sessionId;

    public final s5.p engineHolder;

    public KeywordCallback(final PelvaLinService pelvaLinService, final long n, final s5.p localRef) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
    }

    @Override
    public final Object invoke(final Object p0) {
        final String keyword = (String)p0;
        // A null keyword throws here, before anything is posted.
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        service.runOnMainThread(new WakeAcceptTask(service, sessionId, engineHolder, keyword));
        return kotlin.Unit.INSTANCE;
    }
}
