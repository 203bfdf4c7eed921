// Stand-in for kotlin.math.MathKt.roundToInt(float): hands on to kotlin-stdlib (IllegalArgumentException on NaN).
package app.sync;

import kotlin.math.MathKt;

public final class Rounding {
    private Rounding() {
    }

    public static int round(float value) {
        return MathKt.roundToInt(value);
    }
}
