// Stand-in for CameraX PreviewOrientationIncorrectQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class PreviewOrientationIncorrectQuirk implements androidx.camera.core.impl.Quirk {
}
