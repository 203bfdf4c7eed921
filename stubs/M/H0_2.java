// Stand-in for CameraX QuirkSettingsHolder (obfuscated M.H0_2): one observable QuirkSettings.
package M;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class H0_2 {
    public static final H0_2 c = new H0_2();
    public final Observable a = new Observable();

    public static final class Observable {
        public volatile Settings value = new Settings();

        public Future<Settings> k() {
            return CompletableFuture.completedFuture(value);
        }
    }

    // QuirkSettings with nothing forced: a quirk is on exactly when its device check says so.
    public static class Settings {
        public boolean a(Class<?> quirk, boolean enabledByDevice) {
            return enabledByDevice;
        }
    }
}
