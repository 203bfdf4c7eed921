/*
 * Adapts several task-posting mechanisms to the Executor interface, with mode choosing the
 * destination. Mode 0 posts to a TaskPoster, 1 to an Android Handler, and 2 to
 * ParsingReader.execute along with the Metadata target. Any other mode sends the task to a serial
 * executor.
 */
package app.callbacks;

import android.os.Handler;

import java.util.concurrent.Executor;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParsingReader;

import exec.QueuedRunnable;
import exec.SerialExecutor;

import util.TaskPoster;

public final class DispatchingExecutor implements Executor {
    public final Object target;
    public final int mode;

    public DispatchingExecutor(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                ((TaskPoster) this.target).post(runnable);
                return;
            case 1:
                ((Handler) this.target).post(runnable);
                return;
            case 2:
                ParsingReader.execute((Metadata) this.target, runnable);
                return;
            default:
                SerialExecutor serialExecutor = (SerialExecutor) this.target;
                // The serial case wraps the task in a QueuedRunnable bound to the serial executor
                // before handing it to the delegate, instead of passing the task straight through.
                serialExecutor.delegate.execute(new QueuedRunnable(serialExecutor, runnable, 0));
                return;
        }
    }
}
