// Stand-in for kotlin.collections.MapsKt.mapOf (maps.MapBuilder extends it): hands on to kotlin-stdlib.
package collections;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public class MapBuilder {
    protected MapBuilder() {
    }

    // A LinkedHashMap in pair order.
    public static Map mapOf(Pair[] pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static Map singleEntryMap(Pair pair) {
        return MapsKt.mapOf(pair);
    }

    // The same for d5.f_2 entries (tuples.Pair).
    public static Map mapOf(d5.f_2[] pairs) {
        return e5.w_2.e(pairs);
    }

}
