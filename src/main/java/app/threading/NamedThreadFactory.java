package app.threading;

import java.util.concurrent.ThreadFactory;

/**
 * The app's thread factories for its single-thread executors: id 2 names the wake-word engine's
 * thread, id 3 the voice service's worker.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int id;

    public NamedThreadFactory(int id) {
        this.id = id;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, id == 2 ? "qbx-wake-engine" : "qbx-voice-worker");
    }
}
