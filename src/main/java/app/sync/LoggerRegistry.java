/*
 * Returns a LogRequest for a library name by looking it up in one shared ObjectCache. The key is
 * LoggerConfig(libraryName, 1). Before the lookup, the method checks that a name was given.
 */
package app.sync;

import app.shared.ObjectCache;

public abstract class LoggerRegistry {

    public static ObjectCache cache;

    public static synchronized LogRequest forLibrary(String libraryName)
    {
        // A null name makes missing equal " libraryName", so the thrown message reads "Missing
        // required properties: libraryName".
        String missing = "".concat((libraryName == null) ? " libraryName" : "");
        // Both the enableFirelog and firelogEventType bits are always set
        int flags = (byte) ((byte) (0 | 1) | 2);
        if ((flags & 1) == 0) missing += " enableFirelog";
        if ((flags & 2) == 0) missing += " firelogEventType";
        if (missing.isEmpty()) {
            LoggerConfig key = new LoggerConfig(libraryName, 1);
            LogRequest request;
            synchronized (LoggerRegistry.class) {
                // The cache is created on first use with argument 1, then reused by every later
                // call through the static field.
                if (cache == null) {
                    cache = new ObjectCache(1);
                }
                request = (LogRequest) cache.get(key);
            }
            return request;
        } else {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
    }
}
