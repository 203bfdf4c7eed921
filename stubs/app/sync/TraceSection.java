// Stand-in for androidx.tracing.Trace: hands on to android.os.Trace.
package app.sync;

import android.os.Trace;

public final class TraceSection {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }

    /** Section names longer than 127 characters are cut, as android.os.Trace rejects them. */
    public static void begin(String name) {
        Trace.beginSection(name.length() <= 127 ? name : name.substring(0, 127));
    }
}
