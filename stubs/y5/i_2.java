// Stand-in for kotlin.text.StringsKt under its obfuscated name y5.i_2: hands on to kotlin-stdlib.
package y5;

import java.util.List;
import kotlin.text.StringsKt;

public final class i_2 {
    private i_2() {
    }

    public static CharSequence C(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean r(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String D(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }

    public static List<String> y(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
