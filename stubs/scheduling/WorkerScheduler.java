// Stand-in for kotlinx DefaultScheduler (Dispatchers.Default): the common fork-join pool.
package scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public final class WorkerScheduler implements Executor {
    @Override
    public void execute(Runnable task) {
        ForkJoinPool.commonPool().execute(task);
    }
}
