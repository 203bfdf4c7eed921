/*
 * Built by SessionCallback kind 4 from the socket listener's transcript callbacks.
 */
package app.pelvalin;

/** "realtime_assistant_transcript": text of the assistant's realtime reply. */
public final class RealtimeAssistantEvent extends VoiceEvent {
    public final String text;
    /**
     * False for each accumulated delta, true for the done transcript.
     */
    public final boolean isFinal;
    public final String sessionId;

    public RealtimeAssistantEvent(String text, boolean isFinal, String sessionId) {
        this.text = text;
        this.isFinal = isFinal;
        this.sessionId = sessionId;
    }
}
