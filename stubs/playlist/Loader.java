// Stand-in for media3 DefaultHlsPlaylistTracker.MediaPlaylistBundle: loads and refreshes one HLS media playlist.
package playlist;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.dispatch.TaskDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Loader {
    private static final Pattern TARGET_DURATION = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)");
    public final Uri url;
    private final Handler handler = new Handler(Looper.myLooper());
    /** A delayed reload is queued. */
    public volatile boolean loadPending;
    public volatile boolean loading;
    public volatile String playlist;
    public volatile IOException error;
    public volatile long earliestNextLoadMs;

    public Loader(Uri url) {
        this.url = url;
    }

    /** Reloads now, or once the target duration since the last load has passed; deltas when the server allows skips. */
    public void load(boolean allowDeltaUpdates) {
        if (loading || loadPending) {
            return;
        }
        String last = playlist;
        // Only YES is asked for here, while media3 asks for v2 when the playlist can skip date
        // ranges.
        Uri uri = allowDeltaUpdates && last != null && last.contains("CAN-SKIP-UNTIL")
                ? url.buildUpon().appendQueryParameter("_HLS_skip", "YES").build() : url;
        long waitMs = earliestNextLoadMs - SystemClock.elapsedRealtime();
        if (waitMs > 0) {
            loadPending = true;
            handler.postDelayed(new TaskDispatcher(this, uri, 11), waitMs);
        } else {
            loadNow(uri);
        }
    }

    /** Fetches the playlist on a background thread. */
    public void loadNow(Uri uri) {
        loading = true;
        new Thread(() -> {
            try (InputStream in = new URL(uri.toString()).openStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher matcher = TARGET_DURATION.matcher(text);
                earliestNextLoadMs = SystemClock.elapsedRealtime() + (matcher.find() ? Long.parseLong(matcher.group(1)) * 1000 : 0);
                // Kept as raw text, while media3 parses the response into an HlsMediaPlaylist.
                playlist = text;
                error = null;
            } catch (IOException e) {
                error = e;
            }
            loading = false;
        }, "HlsPlaylistLoader").start();
    }
}
