// Stand-in for a media3 HLS inner callback whose outer-instance chain reaches the playlist tracker.
package app.dispatch;

public final class RecordingSession {
    public static final class Link {
        /** The SessionRegistry. */
        public Object target;
    }

    public final Link holder = new Link();

    public RecordingSession(SessionRegistry registry) {
        holder.target = registry;
    }
}
