// Stand-in for kotlin.collections.EmptyList: hands out kotlin-stdlib's empty list.
package collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class EmptyLists {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyLists() {
    }
}
