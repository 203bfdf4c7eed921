// Stand-in for CameraX SmallDisplaySizeQuirk (upper-case models whose display size is reported too small).
package androidx.camera.camera2.compat.quirk;

import java.util.List;

public final class SmallDisplaySizeQuirk implements androidx.camera.core.impl.Quirk {
    public static final List<String> a = List.of("REDMI NOTE 8", "REDMI NOTE 7", "SM-A207M", "REDMI NOTE 7S", "SM-A127F", "SM-A536E");
}
