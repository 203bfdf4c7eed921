// Stand-in for the Provider that opens the datatransport Transport of one encoding (kind 2 "json", else "proto").
package app.shared;

import app.transport.api.EventTransport;
import app.transport.event.EventTag;

public final class CacheLoader {
    public final EventTransport transport;
    public final int kind;

    public CacheLoader(EventTransport transport, int kind) {
        this.transport = transport;
        this.kind = kind;
    }

    public Object load() {
        return transport.open("FIREBASE_ML_SDK", new EventTag(kind == 2 ? "json" : "proto"));
    }
}
