// Stand-in for Guava's AbstractFuture.Failure: the exception a future failed with.
package app.sync;

public final class WakeResultEvent {
    public final Throwable error;

    public WakeResultEvent(Throwable error) {
        this.error = error;
    }
}
