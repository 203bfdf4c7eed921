// Stand-in for CameraX TextureViewIsClosedQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class TextureViewIsClosedQuirk implements androidx.camera.core.impl.Quirk {
}
