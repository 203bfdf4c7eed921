package app.pelvalin;

import com.dradera.qibanxing.voice.PelvaLinService;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Function;

/**
 * Holds the service, the session and the engine holder, and defines no methods of its own.
 */
public final class SessionHolderSupplier implements Function {
    public final PelvaLinService service;
    public final long sessionId;

    public final ObjectRef engineHolder;

    public SessionHolderSupplier(final PelvaLinService pelvaLinService, final long n, final ObjectRef localRef) {
        service = pelvaLinService;
        this.sessionId = n;
        this.engineHolder = localRef;
    }
}
