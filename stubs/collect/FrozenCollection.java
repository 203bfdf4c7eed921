// Stand-in for Guava ImmutableCollection (R8-inlined in media3): a read-only collection.
package collect;

import java.util.Collection;

public interface FrozenCollection extends Collection<Object> {
}
