// Stand-in for media3 RtspSessionTiming (the npt Range header).
package rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parsing.RtspParseException;

public final class RangeHeader {
    public static final RangeHeader DEFAULT = new RangeHeader(0);
    private static final Pattern NPT = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");
    public final long startMs;

    private RangeHeader(long startMs) {
        this.startMs = startMs;
    }

    /** "npt=10.5-" starts at 10500 ms, "npt=now-" at 0. */
    public static RangeHeader parse(String header) throws RtspParseException {
        Matcher matcher = NPT.matcher(header);
        if (!matcher.matches()) {
            throw RtspParseException.create("Invalid Range header: " + header, null);
        }
        // The stop time is matched but dropped, while media3 keeps it to give the session's
        // duration.
        String start = matcher.group(1);
        try {
            return new RangeHeader(start.equals("now") ? 0 : Math.round(Double.parseDouble(start) * 1000));
        } catch (NumberFormatException e) {
            throw RtspParseException.create("Invalid Range header: " + header, e);
        }
    }
}
