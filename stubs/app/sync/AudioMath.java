// Stand-in for kotlin.ranges.RangesKt.coerceIn: hands on to kotlin-stdlib (IllegalArgumentException if min > max).
package app.sync;

import kotlin.ranges.RangesKt;

public final class AudioMath {
    private AudioMath() {
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
