/*
 * Pairs one realtime state name with the session it belongs to, held in final fields.
 */
package app.pelvalin;

/** "realtime_state": capturing, waiting, speaking, playback_idle, cancelled... */
public final class RealtimeStateEvent extends VoiceEvent {
    public final String value;
    public final String sessionId;

    public RealtimeStateEvent(String value, String sessionId) {
        this.value = value;
        this.sessionId = sessionId;
    }
}
