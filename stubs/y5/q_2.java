// Stand-in for kotlin.text.StringsKt (JVM part) under its obfuscated name y5.q_2: hands on to kotlin-stdlib.
package y5;

import kotlin.text.StringsKt;

public final class q_2 {
    private q_2() {
    }

    public static String g(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean i(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
