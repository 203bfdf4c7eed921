// Stand-in for Firebase components' Lazy: loads the value once, on first get().
package app.lazy;

import app.shared.CacheLoader;

public final class LazyLogger {
    private CacheLoader loader;
    private volatile Object value;

    public LazyLogger(CacheLoader loader) {
        this.loader = loader;
    }

    public Object get() {
        Object v = value;
        if (v == null) {
            synchronized (this) {
                v = value;
                if (v == null) {
                    value = v = loader.load();
                    loader = null;
                }
            }
        }
        return v;
    }
}
