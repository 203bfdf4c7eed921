// Stand-in for CameraX CameraNoResponseWhenEnablingFlashQuirk (upper-case models, back camera).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class CameraNoResponseWhenEnablingFlashQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("SM-N9200", "SM-N9208", "SAMSUNG-SM-N920A", "SM-N920C", "SM-N920F", "SM-N920G");
}
