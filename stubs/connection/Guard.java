// Stand-in for an unknown lock with a validity check.
package connection;

public class Guard {
    public final Object lock = new Object();
    public volatile boolean closed;

    public void verify() {
        if (closed) throw new IllegalStateException("Guard is closed");
    }
}
