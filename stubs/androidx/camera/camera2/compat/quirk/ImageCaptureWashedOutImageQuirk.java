// Stand-in for CameraX ImageCaptureWashedOutImageQuirk (upper-case models, back camera).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class ImageCaptureWashedOutImageQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("SM-G9300", "SM-G930R", "SM-G930A", "SM-G930V", "SM-G930T", "SM-G930U");
}
