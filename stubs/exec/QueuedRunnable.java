// Stand-in for the wrapper a serial executor hands its delegate: kind 0 runs the task, one at a time per executor.
package exec;

public final class QueuedRunnable implements Runnable {
    public final SerialExecutor executor;
    public final Runnable task;
    public final int kind;

    public QueuedRunnable(SerialExecutor executor, Runnable task, int kind) {
        this.executor = executor;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (executor) {
            task.run();
        }
    }
}
