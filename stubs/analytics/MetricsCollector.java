// Stand-in for media3's playback-metrics analytics listener (its event handlers were inlined by R8).
package analytics;

import media.PlaybackFailure;

public class MetricsCollector {
    public PlaybackFailure pendingError;
    public int droppedFrames;
    public int playedFrames;
    /** The data type of the last load. */
    public int loadType;
}
