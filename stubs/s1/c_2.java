// Stand-in for media3 SsManifest (obfuscated s1.c_2): a parsed SmoothStreaming manifest.
package s1;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {
    public static final class Stream {
        /** "audio", "video" or "text". */
        public final String type;
        /** Chunk URL template, relative to the manifest's base URI. */
        public final String url;
        public int qualityLevels;
        /** In timescale units. */
        public final List<Long> chunkStartTimes = new ArrayList<>();

        Stream(String type, String url) {
            this.type = type;
            this.url = url;
        }
    }

    public final String baseUri;
    public final int majorVersion;
    public final int minorVersion;
    public final long timeScale;
    public final long duration;
    public final boolean isLive;
    public final List<Stream> streams = new ArrayList<>();

    c_2(String baseUri, int majorVersion, int minorVersion, long timeScale, long duration, boolean isLive) {
        this.baseUri = baseUri;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.timeScale = timeScale;
        this.duration = duration;
        this.isLive = isLive;
    }
}
