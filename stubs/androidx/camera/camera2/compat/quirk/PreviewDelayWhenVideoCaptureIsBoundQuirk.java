// Stand-in for CameraX PreviewDelayWhenVideoCaptureIsBoundQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class PreviewDelayWhenVideoCaptureIsBoundQuirk implements androidx.camera.core.impl.Quirk {
}
