// Stand-in for kotlinx launch and CoroutineScope(context): runs a body on the scope's executor.
package coroutines;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import scope.JobScope;

public final class Coroutines {
    // context and start are left at their defaults (mask 3); the returned job completes when the body ends.
    public static Completion launch(JobScope scope, Object context, Function2 body, int mask) {
        Completion job = new Completion();
        scope.executor.execute(() -> {
            try {
                body.invoke(scope, null);
                job.complete(Unit.INSTANCE);
            } catch (Throwable t) {
                job.fail(t);
            }
        });
        return job;
    }

    public static JobScope scopeFor(Executor context) {
        return new JobScope(context);
    }
}
