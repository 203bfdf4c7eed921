// Stand-in for Guava's ListenableFuture (only Future's members are used).
package listenable;

import java.util.concurrent.Future;

public interface ListenableTask<V> extends Future<V> {
}
