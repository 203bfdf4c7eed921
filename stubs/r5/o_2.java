// Stand-in for kotlin.jvm.functions.Function2 under its obfuscated name r5.o_2 (invoke is e()): extends the real Function2.
package r5;

import kotlin.jvm.functions.Function2;

public interface o_2 extends Function2 {
    Object e(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return e(first, second);
    }
}
