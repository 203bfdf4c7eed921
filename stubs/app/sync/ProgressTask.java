// Stand-in for a Guava FutureCallback<Float> whose onSuccess TaskRunnable (kind 0) inlines; fail is its onFailure.
package app.sync;

public class ProgressTask {
    public ProgressState state;
    public Object owner;
    public Object key;
    public Object listener;
    public Throwable failure;

    public ProgressTask(ProgressState state, Object owner, Object key, Object listener) {
        this.state = state;
        this.owner = owner;
        this.key = key;
        this.listener = listener;
    }

    /** Keeps the failure and ends the run, as the success path does. */
    public void fail(Throwable error) {
        failure = error;
        state.running.set(false);
    }
}
