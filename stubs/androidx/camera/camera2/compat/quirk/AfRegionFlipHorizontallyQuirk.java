// Stand-in for CameraX AfRegionFlipHorizontallyQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class AfRegionFlipHorizontallyQuirk implements androidx.camera.core.impl.Quirk {
}
