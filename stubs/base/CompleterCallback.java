// Stand-in for a job-completion handler that settles a Completer (kind 10: Job.asListenableFuture).
package base;

import java.util.concurrent.CancellationException;

import concurrent.ResultCompleter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompleterCallback implements Function1 {
    private final ResultCompleter completer;

    /**
     * kind is ignored here, so every instance settles the completer as Job.asListenableFuture's
     * handler does.
     */
    public CompleterCallback(ResultCompleter completer, int kind) {
        this.completer = completer;
    }

    @Override
    public Object invoke(Object cause) {
        if (cause == null) {
            completer.set(Unit.INSTANCE);
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException((Throwable) cause);
        }
        return Unit.INSTANCE;
    }
}
