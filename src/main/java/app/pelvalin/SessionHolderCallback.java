/*
 * Stores the service, the numeric session id and the engine holder for an r5.p callback; the class
 * declares only these fields and their constructor.
 */
package app.pelvalin;

import com.dradera.qibanxing.voice.PelvaLinService;

public final class SessionHolderCallback implements r5.p {
    public final PelvaLinService service;

    public final long sessionId;
    public final s5.p engineHolder;

    public SessionHolderCallback(final PelvaLinService pelvaLinService, final long n, final s5.p localRef) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
    }
}
