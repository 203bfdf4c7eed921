// Stand-in for CameraX AeFpsRangeLegacyQuirk (legacy cameras; keeps the camera metadata it was made for).
package androidx.camera.camera2.compat.quirk;

public final class AeFpsRangeLegacyQuirk implements androidx.camera.core.impl.Quirk {
    public final A.j0_2 a;

    public AeFpsRangeLegacyQuirk(A.j0_2 metadata) {
        this.a = metadata;
    }
}
