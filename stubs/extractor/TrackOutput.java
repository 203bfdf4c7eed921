// Stand-in for media3 TrackOutput, reduced to whole caption samples.
package extractor;

public interface TrackOutput {
    void sample(long timeUs, byte[] data);
}
