// Stand-in for media3 RtspClient.SessionInfoListener.
package sessions;

public interface SessionListener {
    void onSessionError(String message, Throwable cause);
}
