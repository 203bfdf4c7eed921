// Stand-in for CameraX ConfigureSurfaceToSecondarySessionFailQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class ConfigureSurfaceToSecondarySessionFailQuirk implements androidx.camera.core.impl.Quirk {
}
