// Stand-in for kotlinx-coroutines' CancellableContinuation: resumes a kotlin Continuation once (value, Result.Failure or cancellation).
package async;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public class TaskCompletionSource {
    public final Continuation continuation;
    private final AtomicBoolean done = new AtomicBoolean();

    public TaskCompletionSource(Continuation continuation) {
        this.continuation = continuation;
    }

    /** resumeUndispatched(Unit): resumes on the calling thread. */
    public void deliver(Message dispatcher) {
        resolve(Unit.INSTANCE);
    }

    public void setCancelled(Throwable cause) {
        resolve(ResultKt.createFailure(cause != null ? cause : new CancellationException("Continuation was cancelled")));
    }

    /** result is a value or a kotlin.Result.Failure; later calls are ignored. */
    public void resolve(Object result) {
        if (done.compareAndSet(false, true)) continuation.resumeWith(result);
    }
}
