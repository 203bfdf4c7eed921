// Stand-in for media3 SessionDescription (SDP): session attributes and one attribute map per m= line.
package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SessionDescription {
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<Map<String, String>> media = new ArrayList<>();
}
