// Stand-in for CameraX FlashTooSlowQuirk (upper-case model suffixes, back camera).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class FlashTooSlowQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("PIXEL 3A", "PIXEL 3A XL", "PIXEL 4", "PIXEL 5", "SM-A320", "MOTO G(20)");
}
