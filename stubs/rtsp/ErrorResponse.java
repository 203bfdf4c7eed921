// Stand-in for media3 RtspUdpUnsupportedTransportException: the server refused UDP, retry the setup over TCP.
package rtsp;

public final class ErrorResponse extends RtspPlaybackException {
    public ErrorResponse(String message) {
        super(message);
    }
}
