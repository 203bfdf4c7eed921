// Stand-in for camera2-pipe CameraQuirks of one camera (obfuscated t.a_2): metadata, stream map, lazily built quirks.
package t;

import app.camera.factory.SwitchingFactory;
import app.voice.PluginHandler;

public final class a_2 {
    public final A.j0_2 a;
    public final PluginHandler b;
    private M.J0_2 quirks;

    public a_2(A.j0_2 a, PluginHandler b) {
        this.a = a;
        this.b = b;
    }

    public synchronized M.J0_2 a() {
        if (quirks == null) quirks = (M.J0_2) new SwitchingFactory(this, 8).invoke();
        return quirks;
    }
}
