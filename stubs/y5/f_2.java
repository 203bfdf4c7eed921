// Stand-in for the MatchResult::next reference (obfuscated y5.f_2.z) that kotlin's Regex.findAll passes on.
package y5;

import kotlin.jvm.functions.Function1;

public final class f_2 implements Function1 {
    public static final f_2 z = new f_2();

    @Override
    public Object invoke(Object match) {
        return ((e) match).next();
    }
}
