// Stand-in for CameraX CloseCameraDeviceOnCameraGraphCloseQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class CloseCameraDeviceOnCameraGraphCloseQuirk implements androidx.camera.core.impl.Quirk {
}
