// Stand-in for a CameraX device check (obfuscated app.sync.F0_2): image analysis with a TEMPLATE_RECORD stream misbehaves.
package app.sync;

import android.os.Build;

public final class F0_2 {
    public static boolean a() {
        return "samsung".equalsIgnoreCase(Build.BRAND) && Build.MODEL.toUpperCase(java.util.Locale.ROOT).startsWith("SM-E5260");
    }
}
