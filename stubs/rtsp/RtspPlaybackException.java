// Stand-in for media3 RtspMediaSource.RtspPlaybackException (obfuscated androidx.datastore.preferences.protobuf.l_2).
package rtsp;

import java.io.IOException;

public class RtspPlaybackException extends IOException {
    public RtspPlaybackException(String message) {
        super(message);
    }

    public RtspPlaybackException(Throwable cause) {
        super(cause);
    }
}
