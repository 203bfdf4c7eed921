// Stand-in for CameraX ImageCaptureWithFlashUnderexposureQuirk (lower-case models, back camera).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class ImageCaptureWithFlashUnderexposureQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("sm-a260f", "sm-j530f", "sm-j600g", "sm-j701f", "sm-g610f", "sm-j710mn");
}
