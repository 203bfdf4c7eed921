// Stand-in for a media3 HLS inner callback whose outer-instance chain reaches the playlist tracker.
package app.dispatch;

public final class PlaylistCallback {
    public static final class Link {
        /** The PlaylistTracker. */
        public Object target;
    }

    public final Link holder = new Link();

    public PlaylistCallback(PlaylistTracker registry) {
        holder.target = registry;
    }
}
