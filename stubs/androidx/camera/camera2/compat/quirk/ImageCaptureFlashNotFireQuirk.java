// Stand-in for CameraX ImageCaptureFlashNotFireQuirk (lower-case models: a any camera, b front only).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class ImageCaptureFlashNotFireQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("itel w6004");
    public static final List<String> b = List.of("sm-j700f", "sm-j710f");
}
