// Stand-in for a camera2-pipe holder of the app Context (obfuscated z4.n_2).
package z4;

import android.content.Context;

public final class n_2 {
    public final Context r;

    public n_2(Context r) {
        this.r = r;
    }
}
