// Stand-in for media3 SeiReader / UserDataReader: owns the caption track outputs.
package ts;

import extractor.TrackOutput;

public final class SeiTrackReader {
    public final TrackOutput[] outputs;

    public SeiTrackReader(TrackOutput... outputs) {
        this.outputs = outputs;
    }
}
