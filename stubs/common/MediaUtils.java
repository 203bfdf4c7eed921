// Stand-in for media3 Util (device info string and ms-to-us conversion).
package common;

import android.os.Build;

public final class MediaUtils {
    public static final String defaultText = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    /** The unset time (-9223372036854775807) and Long.MIN_VALUE pass through. */
    public static long toMicros(long ms) {
        return ms == -9223372036854775807L || ms == Long.MIN_VALUE ? ms : ms * 1000;
    }
}
