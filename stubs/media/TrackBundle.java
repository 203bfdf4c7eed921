// Stand-in for media3 TrackGroup.
package media;

public final class TrackBundle {
    /** Number of tracks. */
    public final int length;

    public TrackBundle(int length) {
        this.length = length;
    }
}
