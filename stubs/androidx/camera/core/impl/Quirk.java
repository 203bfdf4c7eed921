// Stand-in for CameraX androidx.camera.core.impl.Quirk (marker of a device/camera workaround).
package androidx.camera.core.impl;

public interface Quirk {
}
