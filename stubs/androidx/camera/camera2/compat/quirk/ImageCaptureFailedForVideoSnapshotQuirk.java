// Stand-in for CameraX ImageCaptureFailedForVideoSnapshotQuirk (lower-case models).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class ImageCaptureFailedForVideoSnapshotQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("itel l6006", "itel w6004", "itel w5006");
}
