// Stand-in for Play services' OnFailureCompletionListener: the listener (a tasks.FailureCallback) and the lock guarding it.
package callbacks;

public class FailureCallback {
    public final Object lock = new Object();
    public Object listener;

    public FailureCallback(Object listener) {
        this.listener = listener;
    }
}
