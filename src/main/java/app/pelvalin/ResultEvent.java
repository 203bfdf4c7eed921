/*
 * Final recognition result: text with its confidence, the speech mode it was heard in, and the
 * session id, all final fields.
 */
package app.pelvalin;

/** "final_transcript". */
public final class ResultEvent extends VoiceEvent {
    public final String text;
    public final float confidence;
    public final String speechMode;
    public final String sessionId;

    public ResultEvent(String text, float confidence, String speechMode, String sessionId) {
        this.text = text;
        this.confidence = confidence;
        this.speechMode = speechMode;
        this.sessionId = sessionId;
    }
}
