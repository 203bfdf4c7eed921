// Stand-in for CameraX's observable listener table (listener -> executor).
package codec;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import observe.Listener;

public final class ListenerRegistry {
    public final Map<Listener, Executor> listeners = new HashMap<>();
}
