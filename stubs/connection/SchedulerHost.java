// Stand-in for an unknown scheduler (maybe media3 Loader.startLoading): runs a task on its own thread and keeps the handle.
package connection;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class SchedulerHost {
    public final AtomicReference<Future<?>> pending = new AtomicReference<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Object options;

    /** A Runnable task is run on the executor; anything else is handed back as already done. */
    public Future<?> schedule(Object task, Object options, int retries) {
        return task instanceof Runnable r ? executor.submit(r) : CompletableFuture.completedFuture(task);
    }
}
