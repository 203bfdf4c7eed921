// Stand-in for a merged-lambda Runnable (CameraX encoder executor task); kind 8 stops a codec callback.
package tasks;

import codec.CodecCallback;

public final class Job implements Runnable {
    public final Object receiver;
    public final int kind;

    public Job(Object receiver, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    /** Kind 8, the only one built: marks the codec callback reset, so later codec events are ignored. */
    @Override
    public void run() {
        ((CodecCallback) receiver).isReset = true;
    }
}
