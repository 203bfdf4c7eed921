// Stand-in for an unknown host prepared before a guarded task runs.
package connection;

public interface ConnectionHost {
    void prepare();
}
