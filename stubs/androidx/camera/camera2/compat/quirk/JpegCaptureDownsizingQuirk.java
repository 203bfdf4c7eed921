// Stand-in for CameraX JpegCaptureDownsizingQuirk (one shared instance; lower-case models, front camera).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class JpegCaptureDownsizingQuirk implements androidx.camera.core.impl.Quirk {
    public static final JpegCaptureDownsizingQuirk a = new JpegCaptureDownsizingQuirk();
    public static final List<String> b = List.of("sm-a520f", "sm-a520w");

    private JpegCaptureDownsizingQuirk() {
    }
}
