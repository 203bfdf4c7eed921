// Stand-in for CameraX QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk implements androidx.camera.core.impl.Quirk {
}
