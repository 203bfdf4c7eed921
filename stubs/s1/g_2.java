// Stand-in for media3 SsManifestParser.SmoothStreamingMediaParser (obfuscated s1.g_2).
package s1;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import parsing.RtspParseException;

public final class g_2 {
    private final String baseUri;

    public g_2(String baseUri) {
        this.baseUri = baseUri;
    }

    /** Walks SmoothStreamingMedia / StreamIndex / QualityLevel / c elements into a c_2. */
    public Object e(XmlPullParser parser) throws XmlPullParserException, IOException {
        c_2 manifest = null;
        c_2.Stream stream = null;
        long nextStart = 0;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("SmoothStreamingMedia")) {
                String timeScale = parser.getAttributeValue(null, "TimeScale");
                manifest = new c_2(baseUri, (int) number(parser, "MajorVersion"), (int) number(parser, "MinorVersion"),
                        timeScale == null ? 10_000_000L : number(parser, "TimeScale"), number(parser, "Duration"),
                        Boolean.parseBoolean(parser.getAttributeValue(null, "IsLive")));
            } else if (manifest == null) {
                throw RtspParseException.create("Expected SmoothStreamingMedia, found " + name, null);
            } else if (name.equals("StreamIndex")) {
                String type = required(parser, "Type");
                if (!type.equals("audio") && !type.equals("video") && !type.equals("text")) {
                    throw RtspParseException.create("Invalid key value[" + type + "]", null);
                }
                stream = new c_2.Stream(type, required(parser, "Url"));
                manifest.streams.add(stream);
                nextStart = 0;
            } else if (stream != null && name.equals("QualityLevel")) {
                stream.qualityLevels++;
            } else if (stream != null && name.equals("c")) {
                long start = parser.getAttributeValue(null, "t") != null ? number(parser, "t") : nextStart;
                String duration = parser.getAttributeValue(null, "d");
                stream.chunkStartTimes.add(start);
                nextStart = duration != null ? start + number(parser, "d") : start;
            }
        }
        if (manifest == null) {
            throw RtspParseException.create("Missing SmoothStreamingMedia element", null);
        }
        return manifest;
    }

    private static String required(XmlPullParser parser, String attribute) throws RtspParseException {
        String value = parser.getAttributeValue(null, attribute);
        if (value == null) {
            throw RtspParseException.create("Missing required field: " + attribute, null);
        }
        return value;
    }

    private static long number(XmlPullParser parser, String attribute) throws RtspParseException {
        String value = required(parser, attribute);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw RtspParseException.create("Invalid number " + attribute + "=" + value, e);
        }
    }
}
