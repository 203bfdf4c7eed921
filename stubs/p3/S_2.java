// Stand-in for CameraX's Logger (obfuscated p3.S_2): hands on to android.util.Log.
package p3;

import android.util.Log;

public final class S_2 {
    private S_2() {
    }

    public static boolean e(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void l(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
