// Stand-in for ExoPlayerImpl as a sender of renderer messages; the caller names it without import.
package app.callbacks;

import java.util.HashMap;
import java.util.Map;

public class ExoPlayerImpl {
    public boolean released;
    /** Last value sent, keyed by track type (high 32 bits) and message type (low 32 bits). */
    public final Map<Long, Integer> messages = new HashMap<>();

    public void sendMessage(int trackType, int value, int messageType) {
        messages.put((long) trackType << 32 | messageType, value);
    }
}
