package app.pelvalin;

/** "state": the service state changed; speechMode and sessionId may be null. */
public final class SessionStateEvent extends VoiceEvent {
    public final String state;
    public final String speechMode;
    public final String sessionId;

    public SessionStateEvent(String state, String speechMode, String sessionId) {
        this.state = state;
        this.speechMode = speechMode;
        this.sessionId = sessionId;
    }
}
