// Stand-in for kotlinx CompletableDeferred, backed by a CompletableFuture.
package coroutines;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function1;

public final class Completion extends CompletableFuture<Object> implements BackgroundJob {
    public void cancel(CancellationException cause) {
        completeExceptionally(cause);
    }

    public boolean fail(Throwable cause) {
        return completeExceptionally(cause);
    }

    // The handler gets null on success, otherwise the cause.
    @Override
    public void onCompletion(Function1 handler) {
        whenComplete((value, cause) -> handler.invoke(cause));
    }
}
