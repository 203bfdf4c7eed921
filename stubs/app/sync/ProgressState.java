// Stand-in for the unknown state a FutureCallback<Float> updates (a ratio >= 1, likely a zoom ratio) and reports to a listener.
package app.sync;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function3;

public class ProgressState {
    public final Object lock = new Object();
    public final AtomicBoolean running = new AtomicBoolean();
    public float progress;
    public int revision;
    public boolean pending;

    /** Marks the stored progress as changed; pending tells whether a report is still to come. */
    public void refresh(boolean pending) {
        revision++;
        this.pending = pending;
    }

    /** Hands (owner, key, value) to the listener, a kotlin Function3. */
    public void notifyProgress(Object owner, Object key, float value, Object listener) {
        ((Function3) listener).invoke(owner, key, value);
    }
}
