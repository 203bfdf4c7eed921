// Stand-in for CameraX DeviceQuirks (obfuscated t.b_2): quirks of this device, looked up by class.
package t;

import android.os.Build;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds this device's quirk list once at class load, checking only two quirks, where CameraX
 * loads many more.
 */
public final class b_2 {
    private static final M.J0_2 QUIRKS;

    static {
        List<Quirk> quirks = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= 28 && "samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            quirks.add(new CloseCameraDeviceOnCameraGraphCloseQuirk());
        }
        if (SmallDisplaySizeQuirk.a.contains(Build.MODEL.toUpperCase(Locale.ROOT))) {
            quirks.add(new SmallDisplaySizeQuirk());
        }
        QUIRKS = new M.J0_2(quirks);
    }

    public static Quirk a(Class<?> type) {
        return QUIRKS.a(type);
    }
}
