// Stand-in for kotlin.collections.ArraysKt.joinToString$default(byte[]): hands on to kotlin-stdlib.
package app.collections;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class ArrayExtensions {
    private ArrayExtensions() {
    }

    // mask marks the parameters left at their defaults (30: prefix, postfix, limit, truncated).
    public static String joinToString(byte[] bytes, CharSequence separator, Function1 transform, int mask) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform);
    }
}
