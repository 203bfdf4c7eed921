// Stand-in for CameraX ImageCaptureFailWithAutoFlashQuirk (lower-case models, front camera).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class ImageCaptureFailWithAutoFlashQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("sm-j700f", "sm-j710f");
}
