// Stand-in for kotlin.collections.SetsKt.setOf under its obfuscated name e5.i_2: hands on to kotlin-stdlib.
package e5;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class i_2 {
    private i_2() {
    }

    public static Set q(Object[] elements) {
        return SetsKt.setOf(elements);
    }
}
