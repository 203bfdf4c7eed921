// Stand-in for an unknown process-wide registry singleton: callbacks stored by key.
package app.service;

import java.util.HashMap;
import java.util.Map;

import app.keys.ServiceKey;

public final class ServiceHub {
    public static final ServiceHub instance = new ServiceHub();
    public final Registry registry = new Registry();

    public static final class Registry {
        public final Map<ServiceKey, ServiceCallback> callbacks = new HashMap<>();

        public synchronized void register(ServiceKey key, ServiceCallback callback) {
            callbacks.put(key, callback);
        }
    }
}
