// Stand-in for kotlin.collections.CollectionsKt.toList: hands on to kotlin-stdlib (a snapshot).
package collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class Lists {
    private Lists() {
    }

    public static List toList(Iterable elements) {
        return CollectionsKt.toList(elements);
    }
}
