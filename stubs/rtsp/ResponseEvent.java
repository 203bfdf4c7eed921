// Stand-in for media3 RtspDescribeResponse.
package rtsp;

public final class ResponseEvent {
    public final RtspMessage headers;
    public final SessionDescription sdp;

    public ResponseEvent(RtspMessage headers, SessionDescription sdp) {
        this.headers = headers;
        this.sdp = sdp;
    }
}
