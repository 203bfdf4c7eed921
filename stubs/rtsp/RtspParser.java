// Stand-in for media3 RtspMessageUtil: message-line patterns, method codes and header parsers.
package rtsp;

import android.net.Uri;

import auth.AuthInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parsing.RtspParseException;

public final class RtspParser {
    public static final Pattern STATUS_PATTERN = Pattern.compile("RTSP/1\\.0 (\\d{3}) (.+)");
    public static final Pattern REQUEST_PATTERN = Pattern.compile("([A-Z_]+) (.+) RTSP/1\\.0");
    public static final String LINE_SEPARATOR = "\r\n";
    /** Method code = index + 1. */
    private static final List<String> METHODS = Arrays.asList("ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS",
            "PAUSE", "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");
    private static final Pattern SESSION = Pattern.compile("([\\w$\\-.+]+)(?:;\\s?timeout=(\\d+))?");
    private static final Pattern AUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    public static int parseMethod(String name) {
        int index = METHODS.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown RTSP method: " + name);
        }
        return index + 1;
    }

    public static String methodName(int method) {
        if (method < 1 || method > METHODS.size()) {
            throw new IllegalArgumentException("Unknown RTSP method code: " + method);
        }
        return METHODS.get(method - 1);
    }

    /** The method codes of a Public header in header order; null or "" gives an empty list. */
    public static List<Integer> parsePublicMethods(String header) {
        List<Integer> methods = new ArrayList<>();
        if (header != null && !header.isEmpty()) {
            for (String name : header.split(",")) {
                methods.add(parseMethod(name.trim()));
            }
        }
        return methods;
    }

    /** "id;timeout=60" gives id and 60000 ms; without a timeout the RTSP default of 60 s. */
    public static SessionHeader parseSessionHeader(String header) throws RtspParseException {
        Matcher matcher = SESSION.matcher(header);
        if (!matcher.matches()) {
            throw RtspParseException.create("Malformed Session header: " + header, null);
        }
        String timeout = matcher.group(2);
        return new SessionHeader(matcher.group(1), timeout == null ? 60_000 : Long.parseLong(timeout) * 1000);
    }

    public static AuthChallenge parseAuthentication(String header) throws RtspParseException {
        int scheme = header.startsWith("Basic ") ? 1 : header.startsWith("Digest ") ? 2 : 0;
        Map<String, String> params = new HashMap<>();
        Matcher matcher = AUTH_PARAM.matcher(header);
        while (matcher.find()) {
            params.put(matcher.group(1).toLowerCase(Locale.US), matcher.group(2));
        }
        if (scheme == 0 || !params.containsKey("realm") || (scheme == 2 && !params.containsKey("nonce"))) {
            throw RtspParseException.create("Invalid WWW-Authenticate header: " + header, null);
        }
        return new AuthChallenge(scheme, params.get("realm"), params.getOrDefault("nonce", ""), params.getOrDefault("opaque", ""));
    }

    /** User and password of "rtsp://user:pass@host/...", or null when the URI has none. */
    public static AuthInfo parseUserInfo(Uri uri) {
        String userInfo = uri.getUserInfo();
        if (userInfo == null || !userInfo.contains(":")) {
            return null;
        }
        String[] parts = userInfo.split(":", 2);
        return new AuthInfo(parts[0], parts[1]);
    }

    /** An absolute reference as it is, a relative one appended to base. */
    public static Uri resolve(Uri base, String reference) {
        Uri uri = Uri.parse(reference);
        return uri.isAbsolute() ? uri : Uri.withAppendedPath(base, reference);
    }
}
