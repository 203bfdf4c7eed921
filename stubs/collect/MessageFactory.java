// Stand-in for Guava ImmutableMap.of(k, v, ...) as inlined by R8.
package collect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MessageFactory {
    /** size pairs from alternating keys and values, insertion-ordered and unmodifiable. */
    public static Map<Object, Object> create(int size, Object[] keysAndValues, Object unused) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            map.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        }
        return Collections.unmodifiableMap(map);
    }
}
