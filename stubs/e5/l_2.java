// Stand-in for kotlin.collections.CollectionsKt.listOf under its obfuscated name e5.l_2: hands on to kotlin-stdlib.
package e5;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    public static List d(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
