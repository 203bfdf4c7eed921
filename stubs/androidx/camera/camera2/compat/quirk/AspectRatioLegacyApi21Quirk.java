// Stand-in for CameraX AspectRatioLegacyApi21Quirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class AspectRatioLegacyApi21Quirk implements androidx.camera.core.impl.Quirk {
}
