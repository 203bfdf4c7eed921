package app.stream;

/**
 * Pre-roll ring of the newest 16 kHz samples; WakeWordEngine writes it and replays it into a new
 * command session. It holds 100 samples, as WakeWordEngine's own comment on it gives.
 */
public final class RingBuffer {
    public final Object buffer;
    public int position;
    public int count;

    /** kind: the tag that the merged class was built with; it does not size the ring. */
    public RingBuffer(int kind) {
        this.buffer = new float[100];
    }
}
