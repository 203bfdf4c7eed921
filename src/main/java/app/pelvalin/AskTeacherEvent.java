package app.pelvalin;

/** "voice_command" / "ask_teacher"; realtimeHandled is true when the command audio was committed to the realtime socket. */
public final class AskTeacherEvent extends VoiceEvent {
    public final String prompt;
    public final String transcript;
    public final float confidence;
    public final String sessionId;
    public final boolean realtimeHandled;

    public AskTeacherEvent(String prompt, String transcript, float confidence, String sessionId, boolean realtimeHandled) {
        this.prompt = prompt;
        this.transcript = transcript;
        this.confidence = confidence;
        this.sessionId = sessionId;
        this.realtimeHandled = realtimeHandled;
    }
}
