// Stand-in for CameraX TorchFlashRequiredFor3aUpdateQuirk (upper-case models, exact, front camera).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class TorchFlashRequiredFor3aUpdateQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("PIXEL 6A", "PIXEL 6 PRO", "PIXEL 7", "PIXEL 7A", "PIXEL 7 PRO", "PIXEL 8");
}
