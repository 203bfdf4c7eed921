// Stand-in for concurrent-futures CallbackToFutureAdapter.Resolver: starts the work, returns a debug label.
package concurrent;

public interface CompleterResolver {
    Object getJobLabel(ResultCompleter completer);
}
