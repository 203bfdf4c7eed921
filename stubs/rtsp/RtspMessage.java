// Stand-in for media3 RtspHeaders: an immutable header set with case-insensitive lookup of known names.
package rtsp;

import collect.FrozenList;
import collect.Headers;

import java.util.Arrays;
import java.util.List;

import support.Holder;

public final class RtspMessage {
    private static final List<String> KNOWN_NAMES = Arrays.asList("Accept", "Allow", "Authorization", "Bandwidth",
            "Blocksize", "Cache-Control", "Connection", "Content-Base", "Content-Encoding", "Content-Language",
            "Content-Length", "Content-Location", "Content-Type", "CSeq", "Date", "Expires", "Location",
            "Proxy-Authenticate", "Proxy-Require", "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session",
            "Speed", "Supported", "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate");
    public final Headers headers;

    public RtspMessage(Holder builder) {
        headers = new Headers(builder.values);
    }

    /** The last value of the header, or null. */
    public String header(String name) {
        FrozenList values = headers.getAll(normalizeName(name));
        return values.isEmpty() ? null : (String) values.get(values.size() - 1);
    }

    /** Known names get their standard spelling whatever the case; others are kept as given. */
    public static String normalizeName(String name) {
        for (String known : KNOWN_NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }
}
