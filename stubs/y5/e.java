// Stand-in for kotlin.text.MatcherMatchResult (obfuscated y5.e): one match holding its own Matcher.
package y5;

import java.util.regex.Matcher;

public final class e {
    public final Matcher a;
    private final CharSequence input;

    public e(Matcher matcher, CharSequence input) {
        this.a = matcher;
        this.input = input;
    }

    // The next match after this one (one step further after an empty match), on a new Matcher.
    public e next() {
        int from = a.end() + (a.end() == a.start() ? 1 : 0);
        if (from > input.length()) {
            return null;
        }
        Matcher matcher = a.pattern().matcher(input);
        return matcher.find(from) ? new e(matcher, input) : null;
    }
}
