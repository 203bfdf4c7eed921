// Stand-in for the holder of the deferred that a scan job settles.
package scan;

import coroutines.Completion;

public final class ContinuationHolder {
    public final Completion deferred = new Completion();
}
