// Stand-in for Guava ImmutableListMultimap<String, String> (the header table of media3 RtspHeaders).
package collect;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Headers {
    /** Each header name with its values, both in insertion order. */
    public final Map<String, FrozenList> map;

    public Headers(Map<String, ? extends Collection<?>> source) {
        Map<String, FrozenList> copy = new LinkedHashMap<>();
        source.forEach((name, values) -> copy.put(name, FrozenList.copyOf(values)));
        map = Collections.unmodifiableMap(copy);
    }

    public FrozenList getAll(String name) {
        return map.getOrDefault(name, FrozenList.EMPTY);
    }
}
