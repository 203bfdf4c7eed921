// Stand-in for a media3 video-frame consumer with a flush message; the callers name it without import.
package app.callbacks;

import android.media.MediaFormat;

import media.FormatInfo;

import video.FrameListener;

public class FrameConsumer implements FrameListener {
    public interface MessageSender {
        void sendEmpty(int what);
    }

    public boolean active;
    public boolean forceFlush;
    /** The format of the last frame about to be rendered. */
    public Object pendingOutput;
    public MessageSender handler;

    @Override
    public void onFrame(long presentationTimeUs, long releaseTimeNs, FormatInfo format, MediaFormat mediaFormat) {
        pendingOutput = format;
    }
}
