// Stand-in for CameraX FinalizeSessionOnCloseQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class FinalizeSessionOnCloseQuirk implements androidx.camera.core.impl.Quirk {
}
