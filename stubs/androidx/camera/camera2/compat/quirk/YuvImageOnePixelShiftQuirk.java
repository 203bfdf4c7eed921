// Stand-in for CameraX YuvImageOnePixelShiftQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class YuvImageOnePixelShiftQuirk implements androidx.camera.core.impl.Quirk {
}
