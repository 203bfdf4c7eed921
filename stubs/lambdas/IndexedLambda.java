// Stand-in for the seed lambda of kotlin's Regex.findAll (merged lambda, id 10): the first match from index 0.
package lambdas;

import java.util.regex.Matcher;
import kotlin.jvm.functions.Function0;

public final class IndexedLambda implements Function0 {
    private final y5.g_2 regex;
    private final CharSequence input;

    // id selects the lambda in the merged original; 10 is the only one used.
    public IndexedLambda(y5.g_2 regex, CharSequence input, int id) {
        this.regex = regex;
        this.input = input;
    }

    @Override
    public Object invoke() {
        Matcher matcher = regex.r.matcher(input);
        return matcher.find(0) ? new y5.e(matcher, input) : null;
    }
}
