// Stand-in for media3 RtspMessageUtil.RtspSessionHeader (the parsed Session header).
package rtsp;

public final class SessionHeader {
    public final String value;
    /** Session timeout in ms. */
    public final long timeout;

    public SessionHeader(String value, long timeout) {
        this.value = value;
        this.timeout = timeout;
    }
}
