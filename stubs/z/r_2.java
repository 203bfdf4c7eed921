// Stand-in for a camera2-pipe metadata check (obfuscated z.r_2): is the camera's hardware level LEGACY.
package z;

import android.hardware.camera2.CameraCharacteristics;

public final class r_2 {
    public static boolean c(A.j0_2 metadata) {
        Integer level = metadata.c(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }
}
