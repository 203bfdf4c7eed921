// Stand-in for a CameraX device check (obfuscated app.sync.G0_2): the device runs on a UNISOC (Spreadtrum) chipset.
package app.sync;

import android.os.Build;

public final class G0_2 {
    public static boolean b() {
        return (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equalsIgnoreCase(Build.SOC_MANUFACTURER))
                || Build.HARDWARE.toLowerCase(java.util.Locale.ROOT).startsWith("ums");
    }
}
