// Stand-in for camera2-pipe's "CXCP" error-logging switch.
package shared;

import android.util.Log;

public final class LogConfig {
    public static boolean isLoggable() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
