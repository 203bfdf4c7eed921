// Stand-in for media3 RtspRequest.
package rtsp;

import android.net.Uri;

public final class RtspRequest {
    public final Uri uri;
    /** Method code, see RtspParser.parseMethod. */
    public final int method;
    public final RtspMessage message;
    public final String body;

    public RtspRequest(Uri uri, int method, RtspMessage message, String body) {
        this.uri = uri;
        this.method = method;
        this.message = message;
        this.body = body;
    }
}
