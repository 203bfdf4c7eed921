package diagnostics;

import java.util.LinkedHashMap;

/** Details payload of a refused playFile call, sent over the method channel as a map. */
public final class ErrorDetails extends LinkedHashMap<String, Object> {
    public ErrorDetails(String reason, String path, String cause) {
        put("reason", reason);
        put("path", path);
        if (cause != null) {
            put("cause", cause);
        }
    }
}
