// Stand-in for CameraX Quirks (obfuscated M.J0_2): the quirks that apply to one camera.
package M;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

public final class J0_2 {
    public final List<Quirk> quirks;

    public J0_2(List<Quirk> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    public Quirk a(Class<?> type) {
        for (Quirk q : quirks) {
            if (q.getClass() == type) return q;
        }
        return null;
    }

    public static String d(J0_2 q) {
        List<String> names = new ArrayList<>();
        for (Quirk quirk : q.quirks) names.add(quirk.getClass().getSimpleName());
        return String.join(" | ", names);
    }
}
