/*
 * Pairs a TaskBody with an owner thread, which is set through the static setOwnerThread because
 * the inherited setter is protected; its string form is the task's string.
 */
package app.sync;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedRunnable extends AbstractOwnableSynchronizer implements Runnable {
    public final TaskBody task;

    public OwnedRunnable(TaskBody task) {
        this.task = task;
    }

    public static void setOwnerThread(OwnedRunnable ownedRunnable, Thread thread) {
        ownedRunnable.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        // A null task makes this throw NullPointerException.
        return this.task.toString();
    }

}
