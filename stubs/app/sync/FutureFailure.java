// Stand-in for Guava's AbstractFuture.Failure: the exception a future failed with.
package app.sync;

public final class FutureFailure {
    public final Throwable error;

    public FutureFailure(Throwable error) {
        this.error = error;
    }
}
