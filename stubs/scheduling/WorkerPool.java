// Stand-in for kotlinx Dispatchers.IO: a growing pool of daemon threads.
package scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WorkerPool {
    public static final Executor shared = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "worker-io");
        thread.setDaemon(true);
        return thread;
    });
}
