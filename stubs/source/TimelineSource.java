// Stand-in for media3 MaskingMediaSource (its current timeline).
package source;

import media.MediaTimeline;

public class TimelineSource {
    public MediaTimeline timeline;
}
