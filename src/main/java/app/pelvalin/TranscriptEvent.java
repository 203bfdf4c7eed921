/*
 * Interim text of an ongoing session; unlike ResultEvent it has no confidence, and its fields are
 * final.
 */
package app.pelvalin;

/** "partial_transcript". */
public final class TranscriptEvent extends VoiceEvent {
    public final String text;
    public final String speechMode;
    public final String sessionId;

    public TranscriptEvent(String text, String speechMode, String sessionId) {
        this.text = text;
        this.speechMode = speechMode;
        this.sessionId = sessionId;
    }
}
