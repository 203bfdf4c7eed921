// Stand-in for kotlin.text.RegexOption under the name text.RegexFlag: hands out kotlin-stdlib's options.
package text;

import kotlin.text.RegexOption;

public final class RegexFlag {
    public static final RegexOption IGNORE_CASE = RegexOption.IGNORE_CASE;

    private RegexFlag() {
    }
}
