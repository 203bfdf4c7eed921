/*
 * Unlike AskTeacherEvent it has no prompt or realtimeHandled flag; the class alone identifies the
 * command.
 */
package app.pelvalin;

/** "voice_command" / "solve_current_problem". */
public final class SolveCommandEvent extends VoiceEvent {
    public final float confidence;
    public final String transcript;
    public final String sessionId;

    /**
     * Constructor order puts confidence first.
     */
    public SolveCommandEvent(float confidence, String transcript, String sessionId) {
        this.confidence = confidence;
        this.transcript = transcript;
        this.sessionId = sessionId;
    }
}
