// Stand-in for Guava's AbstractFuture with its value field open: result is null while pending, else the value or a FutureFailure.
package app.sync;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResultFuture implements Future<Object> {
    private static final Object NULL = new Object();
    public volatile Object result;

    public synchronized boolean set(Object value) {
        if (result != null) return false;
        result = value == null ? NULL : value;
        notifyAll();
        return true;
    }

    /**
     * In this stub a CancellationException passed here counts as cancelled (isCancelled is true
     * and get rethrows it), while Guava treats it as a failure and wraps it in ExecutionException.
     */
    public boolean setException(Throwable error) {
        return set(new FutureFailure(error));
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        // mayInterrupt is ignored here, while Guava interrupts the running task when it is true.
        return set(new FutureFailure(new CancellationException("Task was cancelled.")));
    }

    @Override
    public boolean isCancelled() {
        return result instanceof FutureFailure f && f.error instanceof CancellationException;
    }

    @Override
    public boolean isDone() {
        return result != null;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (result == null) wait();
        return value();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        for (long left; result == null; wait(Math.max(1L, left / 1000000L))) {
            left = deadline - System.nanoTime();
            if (left <= 0) throw new TimeoutException();
        }
        return value();
    }

    private Object value() throws ExecutionException {
        Object r = result;
        if (r instanceof FutureFailure f) {
            if (f.error instanceof CancellationException c) throw c;
            throw new ExecutionException(f.error);
        }
        return r == NULL ? null : r;
    }
}
