// Stand-in for CameraX CloseCaptureSessionOnVideoQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class CloseCaptureSessionOnVideoQuirk implements androidx.camera.core.impl.Quirk {
}
