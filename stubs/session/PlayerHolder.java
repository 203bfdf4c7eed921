// Stand-in for the holder of ExoPlayer's internal player.
package session;

public class PlayerHolder {
    /** An app.callbacks.ExoPlayerImpl. */
    public Object player;
}
