// Stand-in for CameraX CaptureSessionStuckQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class CaptureSessionStuckQuirk implements androidx.camera.core.impl.Quirk {
}
