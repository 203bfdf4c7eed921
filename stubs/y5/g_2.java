// Stand-in for kotlin.text.Regex (obfuscated y5.g_2) exposing its Pattern: compiled by kotlin-stdlib's Regex.
package y5;

import java.util.regex.Pattern;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class g_2 {
    public final Pattern r;

    public g_2(String pattern) {
        this.r = new Regex(pattern).toPattern();
    }

    // IGNORE_CASE compiles with CASE_INSENSITIVE | UNICODE_CASE, as kotlin's Regex does.
    public g_2(String pattern, RegexOption option) {
        this.r = new Regex(pattern, option).toPattern();
    }
}
