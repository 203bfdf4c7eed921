// Stand-in for CameraX EncoderImpl: a MediaCodec encoder with a 9-state lifecycle.
package codec;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class CodecSession {
    public enum State { CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED }

    public final Set<Buffer> pendingBuffers = new HashSet<>();
    public final Set<OutputChunk> pendingFrames = new HashSet<>();
    public final String tag;
    public final Object lock = new Object();
    public Processor callback;
    public Executor callbackExecutor;
    public State state = State.CONFIGURED;

    public CodecSession(String tag) {
        this.tag = tag;
    }

    /** Moves to ERROR and tells the client on its executor. */
    public void reportError(String message, int code, Throwable cause) {
        Processor client;
        Executor executor;
        synchronized (lock) {
            state = State.ERROR;
            client = callback;
            executor = callbackExecutor;
        }
        executor.execute(() -> client.onError(code, message, cause));
    }
}
