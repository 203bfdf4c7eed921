package app.pelvalin;

/** "xq.client_action": an action sent by the realtime server, payload as the JSON text received. */
public final class ClientActionEvent extends VoiceEvent {
    public final String payload;
    public final String sessionId;

    public ClientActionEvent(String payload, String sessionId) {
        this.payload = payload;
        this.sessionId = sessionId;
    }
}
