package app.stream;

/** Pre-roll ring of the newest 16 kHz samples; WakeWordEngine writes and replays it. */
public final class RingBuffer {
    public final Object buffer;
    public int position;
    public int count;

    public RingBuffer(int seconds) {
        this.buffer = new float[seconds * 16000];
    }
}
