// Stand-in for kotlin.collections.CollectionsKt.toSet: hands on to kotlin-stdlib (an ordered set).
package app.collections;

import java.util.Set;
import kotlin.collections.CollectionsKt;

public final class CollectionExtensions {
    private CollectionExtensions() {
    }

    public static <T> Set<T> toSet(Iterable<? extends T> elements) {
        return CollectionsKt.toSet(elements);
    }
}
