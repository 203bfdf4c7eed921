package app.callbacks;

public final class Flusher {
    public final WakeCallback owner;

    public Flusher(WakeCallback wakeCallback) {
        this.owner = wakeCallback;
    }

    /**
     * Sends message 2 while active, where pendingOutput must be non-null, or when inactive only if
     * forceFlush is set.
     */
    public final void flushIfReady() {
        WakeCallback wakeCallback = this.owner;
        if (wakeCallback.active) {
            wakeCallback.pendingOutput.getClass();
        } else if (!wakeCallback.forceFlush) {
            return;
        }
        wakeCallback.handler.sendEmpty(2);
    }
}
