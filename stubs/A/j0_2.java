// Stand-in for camera2-pipe camera metadata (obfuscated A.j0_2): reads one camera's CameraCharacteristics.
package A;

import android.hardware.camera2.CameraCharacteristics;

public final class j0_2 {
    public final CameraCharacteristics characteristics;

    public j0_2(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T c(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
