// Stand-in for media3 VideoFrameMetadataListener.
package video;

import android.media.MediaFormat;

import media.FormatInfo;

public interface FrameListener {
    void onFrame(long presentationTimeUs, long releaseTimeNs, FormatInfo format, MediaFormat mediaFormat);
}
