// Stand-in for kotlin.ResultKt.createFailure under its obfuscated name p3.Z5_2: hands on to kotlin-stdlib.
package p3;

import kotlin.ResultKt;

public final class Z5_2 {
    private Z5_2() {
    }

    public static Object a(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
