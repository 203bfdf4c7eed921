// Stand-in for CameraX TemporalNoiseQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class TemporalNoiseQuirk implements androidx.camera.core.impl.Quirk {
}
