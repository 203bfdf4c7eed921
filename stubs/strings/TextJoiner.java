// Stand-in for Guava Joiner (used by media3 RTSP); hands on to String.join.
package strings;

import java.util.ArrayList;
import java.util.List;

public final class TextJoiner {
    private final String separator;

    /** The int is a merged-lambda selector and is not used. */
    public TextJoiner(String separator, int unused) {
        this.separator = separator;
    }

    public String join(Iterable<?> parts) {
        List<String> texts = new ArrayList<>();
        for (Object part : parts) {
            texts.add(String.valueOf(part));
        }
        return String.join(separator, texts);
    }
}
