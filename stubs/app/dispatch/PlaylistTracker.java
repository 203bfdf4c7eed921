// Stand-in for media3 HlsMediaSource's DefaultHlsPlaylistTracker (its per-URL playlist loaders).
package app.dispatch;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import playlist.Loader;

public final class PlaylistTracker {
    public static final class Tracker {
        public final Map<Uri, Loader> loaders = new HashMap<>();
    }

    public final Tracker tracker = new Tracker();
}
