// Stand-in for kotlinx CoroutineScope: the executor its launched bodies run on.
package scope;

import java.util.concurrent.Executor;

public final class JobScope {
    public final Executor executor;

    public JobScope(Executor executor) {
        this.executor = executor;
    }
}
