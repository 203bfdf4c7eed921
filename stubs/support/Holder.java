// Stand-in for media3 RtspHeaders.Builder: header names normalized, values kept in insertion order.
package support;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rtsp.RtspMessage;

public final class Holder {
    public final Map<String, List<String>> values = new LinkedHashMap<>();

    /** An empty builder; the int is a merged-lambda selector and is not used. */
    public Holder(int unused) {
    }

    /** Pre-filled with User-Agent, CSeq and, when sessionId is non-null, Session. */
    public Holder(String userAgent, String sessionId, int cseq) {
        add("User-Agent", userAgent);
        add("CSeq", String.valueOf(cseq));
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public Holder add(String name, String value) {
        values.computeIfAbsent(RtspMessage.normalizeName(name.trim()), k -> new ArrayList<>()).add(value.trim());
        return this;
    }

    /** Adds "Name: value" lines; a line without ':' throws IllegalArgumentException. */
    public Holder addAll(List<?> lines) {
        for (Object line : lines) {
            String[] parts = ((String) line).split(":", 2);
            if (parts.length < 2) {
                throw new IllegalArgumentException("Malformed header line: " + line);
            }
            add(parts[0], parts[1]);
        }
        return this;
    }
}
