/*
 * Asks the owning FrameConsumer's handler to send message 2 when the consumer is active or a flush
 * is forced; otherwise it does nothing.
 */
package app.callbacks;

public final class Flusher {
    public final FrameConsumer owner;

    public Flusher(FrameConsumer frameConsumer) {
        this.owner = frameConsumer;
    }

    public final void flushIfReady() {
        FrameConsumer frameConsumer = this.owner;
        if (frameConsumer.active) {
            // When the consumer is active, pendingOutput must be non-null, or getClass throws
            // NullPointerException before the message is sent.
            frameConsumer.pendingOutput.getClass();
        } else if (!frameConsumer.forceFlush) {
            return;
        }
        frameConsumer.handler.sendEmpty(2);
    }
}
