package speech;

/** The last command session whose transcript the service handled, so one session yields one command event. */
public final class RecognitionBuffer {
    public String lastSessionId;
}
