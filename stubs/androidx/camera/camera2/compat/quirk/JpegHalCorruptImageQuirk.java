// Stand-in for CameraX JpegHalCorruptImageQuirk (lower-case Build.DEVICE names).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class JpegHalCorruptImageQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("heroqltevzw", "heroqltetmo");
}
