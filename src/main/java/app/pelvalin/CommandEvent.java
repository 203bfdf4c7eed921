/*
 * Holds one session-end report in final fields set only by the constructor, so other threads see
 * them fully once the event is published.
 */
package app.pelvalin;

/** "session_ended": an ASR session ended, was cancelled or was stopped. */
public final class CommandEvent extends VoiceEvent {
    public final String speechMode;
    public final String sessionId;
    public final String reason;
    public final boolean finalTranscriptAvailable;
    public final boolean cancelled;

    /**
     * Arguments are stored as given; null strings are not replaced.
     */
    public CommandEvent(String speechMode, String sessionId, String reason, boolean finalTranscriptAvailable, boolean cancelled) {
        this.speechMode = speechMode;
        this.sessionId = sessionId;
        this.reason = reason;
        this.finalTranscriptAvailable = finalTranscriptAvailable;
        this.cancelled = cancelled;
    }
}
