// Stand-in for kotlin.collections.MapsKt.mapOf(vararg Pair) under the name maps.MapFactory: hands on to e5.w_2.
package maps;

import java.util.Map;

public final class MapFactory {
    private MapFactory() {
    }

    public static Map fromPairs(common.KeyValue[] pairs) {
        return e5.w_2.e(pairs);
    }
}
