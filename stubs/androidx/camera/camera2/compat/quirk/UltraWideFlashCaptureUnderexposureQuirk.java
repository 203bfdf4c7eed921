// Stand-in for CameraX UltraWideFlashCaptureUnderexposureQuirk (lower-case model suffixes, back camera).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class UltraWideFlashCaptureUnderexposureQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("sm-s901", "sm-s906", "sm-s908", "sm-s911", "sm-s916", "sm-s918");
}
