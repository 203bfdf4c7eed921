// Stand-in for media3 DefaultTrackSelector.TrackInfo.Factory.
package selection;

import collect.FrozenCollection;

import media.TrackBundle;

public interface TrackFactory {
    FrozenCollection buildRequests(int rendererIndex, TrackBundle group, int[] formatSupports);
}
