// Stand-in for media3 HLS playlist reference (variant or rendition URL); the caller names it without import.
package app.dispatch;

import android.net.Uri;

public final class PlaylistUrl {
    public final Uri uri;

    public PlaylistUrl(Uri uri) {
        this.uri = uri;
    }
}
