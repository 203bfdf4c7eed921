// Stand-in for kotlin.collections.MapsKt.mapOf(vararg Pair) (obfuscated e5.w_2.e): a LinkedHashMap in pair order.
package e5;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class w_2 {
    private w_2() {
    }

    public static Map e(d5.f_2[] pairs) {
        Map map = new LinkedHashMap(MapsKt.mapCapacity(pairs.length));
        for (d5.f_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
