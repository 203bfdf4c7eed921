// Stand-in for kotlin.text.Charsets under its obfuscated name y5.a_2: hands out kotlin-stdlib's UTF_8.
package y5;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class a_2 {
    public static final Charset a = Charsets.UTF_8;

    private a_2() {
    }
}
