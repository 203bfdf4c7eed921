// Stand-in for media3 RtspTrackTiming.parseTrackTiming (the RTP-Info header).
package rtsp;

import android.net.Uri;

import collect.FrozenList;
import collect.FrozenListBuilder;

import parsing.RtspParseException;

public final class RtpInfoParser {
    public static final long UNSET = -9223372036854775807L;

    public static final class Timing {
        public final Uri uri;
        /** -1 when absent. */
        public final int sequenceNumber;
        /** UNSET when absent. */
        public final long rtpTimestamp;

        Timing(Uri uri, int sequenceNumber, long rtpTimestamp) {
            this.uri = uri;
            this.sequenceNumber = sequenceNumber;
            this.rtpTimestamp = rtpTimestamp;
        }
    }

    /** One Timing per comma-separated track; each needs a url and a seq or an rtptime. */
    public static FrozenList parse(Uri sessionUri, String rtpInfo) throws RtspParseException {
        FrozenListBuilder timings = FrozenList.builder();
        for (String track : rtpInfo.split(",")) {
            Uri uri = null;
            int sequenceNumber = -1;
            long rtpTimestamp = UNSET;
            try {
                for (String attribute : track.split(";")) {
                    String[] pair = attribute.split("=", 2);
                    String value = pair.length == 2 ? pair[1].trim() : "";
                    switch (pair[0].trim()) {
                        case "url":
                            uri = RtspParser.resolve(sessionUri, value);
                            break;
                        case "seq":
                            sequenceNumber = Integer.parseInt(value);
                            break;
                        case "rtptime":
                            rtpTimestamp = Long.parseLong(value);
                            break;
                        default:
                            throw RtspParseException.create("Invalid RTP-Info attribute: " + attribute, null);
                    }
                }
            } catch (NumberFormatException e) {
                throw RtspParseException.create("Invalid RTP-Info: " + track, e);
            }
            if (uri == null || (sequenceNumber == -1 && rtpTimestamp == UNSET)) {
                throw RtspParseException.create("Incomplete RTP-Info: " + track, null);
            }
            timings.add(new Timing(uri, sequenceNumber, rtpTimestamp));
        }
        return timings.build();
    }
}
