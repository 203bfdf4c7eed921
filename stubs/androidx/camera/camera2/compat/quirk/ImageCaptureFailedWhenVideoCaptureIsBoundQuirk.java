// Stand-in for CameraX ImageCaptureFailedWhenVideoCaptureIsBoundQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class ImageCaptureFailedWhenVideoCaptureIsBoundQuirk implements androidx.camera.core.impl.Quirk {
}
