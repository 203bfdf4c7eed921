// Stand-in for a wrapper of a connection host and its lock guard (caller names it without import).
package app.dispatch;

public final class Worker {
    /** A connection.ConnectionHost. */
    public final Object host;
    /** A connection.Guard. */
    public final Object guard;

    public Worker(Object host, Object guard) {
        this.host = host;
        this.guard = guard;
    }
}
