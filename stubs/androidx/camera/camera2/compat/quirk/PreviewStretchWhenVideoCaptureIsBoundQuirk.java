// Stand-in for CameraX PreviewStretchWhenVideoCaptureIsBoundQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class PreviewStretchWhenVideoCaptureIsBoundQuirk implements androidx.camera.core.impl.Quirk {
}
