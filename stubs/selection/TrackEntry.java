// Stand-in for media3 DefaultTrackSelector.TrackInfo (one track of a group, with its format support).
package selection;

import media.TrackBundle;

public final class TrackEntry {
    public final int rendererIndex;
    public final TrackBundle group;
    public final int trackIndex;
    public final SelectorParams params;
    public final int formatSupport;

    public TrackEntry(int rendererIndex, TrackBundle group, int trackIndex, SelectorParams params, int formatSupport) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.params = params;
        this.formatSupport = formatSupport;
    }
}
