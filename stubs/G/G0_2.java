// Stand-in for a CameraX object built from a Context (obfuscated G.G0_2).
package G;

import android.content.Context;

public final class G0_2 {
    public final Context a;

    public G0_2(Context context) {
        this.a = context;
    }
}
