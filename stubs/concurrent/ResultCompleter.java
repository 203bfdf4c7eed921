// Stand-in for concurrent-futures CallbackToFutureAdapter.Completer: settles one future once.
package concurrent;

import java.util.concurrent.CompletableFuture;

public final class ResultCompleter {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable cause) {
        return future.completeExceptionally(cause);
    }

    public boolean setCancelled() {
        return future.cancel(false);
    }
}
