// Stand-in for an unknown serial executor: its tasks reach the delegate wrapped in QueuedRunnable.
package exec;

import java.util.concurrent.Executor;

public class SerialExecutor {
    public final Executor delegate;

    public SerialExecutor(Executor delegate) {
        this.delegate = delegate;
    }
}
