// Stand-in for an unknown poster of Runnables.
package util;

public interface TaskPoster {
    void post(Runnable task);
}
