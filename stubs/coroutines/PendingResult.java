// Stand-in for the value a scan attempt produced, read when its job completes.
package coroutines;

public final class PendingResult {
    public volatile Object result;

    public Object getResult() {
        return result;
    }
}
