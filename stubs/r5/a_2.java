// Stand-in for kotlin.jvm.functions.Function0 under its obfuscated name r5.a_2 (invoke is a()): extends the real Function0.
package r5;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
    R a();

    @Override
    default R invoke() {
        return a();
    }
}
