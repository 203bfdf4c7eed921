// Stand-in for datatransport's TransportRuntime: no upload backend, so sent events are kept in memory per destination/name/encoding.
package app.transport.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.transport.api.EventTransport;
import app.transport.config.LoggerTargets;
import app.transport.event.EncodedEvent;

public final class TransportRuntime {
    private static volatile TransportRuntime instance;
    public final Context context;
    public final Map<String, List<EncodedEvent>> events = new ConcurrentHashMap<>();

    private TransportRuntime(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    instance = new TransportRuntime(context == null ? null : context.getApplicationContext());
                }
            }
        }
    }

    public static TransportRuntime getInstance() {
        TransportRuntime runtime = instance;
        if (runtime == null) throw new IllegalStateException("Not initialized!");
        return runtime;
    }

    public EventTransport create(LoggerTargets targets) {
        // Any encoding is accepted here, while datatransport's factory throws
        // IllegalArgumentException for an encoding its destination does not support.
        return (name, encoding) -> event -> {
            List<EncodedEvent> list = events.computeIfAbsent(targets.name + "/" + name + "/" + encoding.name(), k -> new ArrayList<>());
            synchronized (list) {
                list.add(event);
            }
        };
    }
}
