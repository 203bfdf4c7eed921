package app.pelvalin;

/** "wake_detected"; interrupt is true when the service was busy at the wake. */
public final class WakeEvent extends VoiceEvent {
    public final String transcript;
    public final float confidence;
    public final boolean interrupt;

    public WakeEvent(String transcript, float confidence, boolean interrupt) {
        this.transcript = transcript;
        this.confidence = confidence;
        this.interrupt = interrupt;
    }
}
