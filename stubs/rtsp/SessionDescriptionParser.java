// Stand-in for media3 SessionDescriptionParser (RFC 4566).
package rtsp;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parsing.RtspParseException;

public final class SessionDescriptionParser {
    private static final Pattern LINE = Pattern.compile("([a-z])=\\s?(.*)");

    /** Lines "x=value", "v=" first; "m=" opens a media description, "a=key:value" adds an attribute. */
    public static SessionDescription parse(String sdp) throws RtspParseException {
        SessionDescription description = new SessionDescription();
        Map<String, String> current = description.attributes;
        boolean first = true;
        for (String line : sdp.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            Matcher matcher = LINE.matcher(line);
            if (!matcher.matches() || (first && !matcher.group(1).equals("v"))) {
                throw RtspParseException.create("Malformed SDP line: " + line, null);
            }
            first = false;
            if (matcher.group(1).equals("m")) {
                current = new LinkedHashMap<>();
                description.media.add(current);
            } else if (matcher.group(1).equals("a")) {
                String[] pair = matcher.group(2).split(":", 2);
                current.put(pair[0], pair.length == 2 ? pair[1] : "");
            }
        }
        if (first) {
            throw RtspParseException.create("Empty SDP", null);
        }
        return description;
    }
}
