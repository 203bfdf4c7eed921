// Stand-in for ML Kit's LazyInstanceMap: creates one value per key (kind 1: a LogRequest per LoggerConfig).
package app.shared;

import java.util.HashMap;
import java.util.Map;

import app.sync.LogRequest;
import app.sync.LoggerConfig;

public final class ObjectCache {
    public final int kind;
    private final Map<Object, Object> values = new HashMap<>();

    public ObjectCache(int kind) {
        this.kind = kind;
    }

    public synchronized Object get(Object key) {
        return values.computeIfAbsent(key, k -> new LogRequest((LoggerConfig) k));
    }
}
