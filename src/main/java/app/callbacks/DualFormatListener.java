/*
 * Fans one frame notification out to two listeners with identical arguments: the wrapped
 * FrameListener is notified first and the FrameConsumer second.
 */
package app.callbacks;

import android.media.MediaFormat;

import media.FormatInfo;

import video.FrameListener;

public final class DualFormatListener implements FrameListener {
    public final FrameConsumer first;
    public final FrameListener second;

    public DualFormatListener(FrameConsumer frameConsumer, FrameListener frameListener) {
        this.first = frameConsumer;
        this.second = frameListener;
    }

    @Override
    public final void onFrame(long j, long j2, FormatInfo formatInfo, MediaFormat mediaFormat) {
        // getClass throws NullPointerException up front when first is null, before second is
        // notified.
        this.first.getClass();
        this.second.onFrame(j, j2, formatInfo, mediaFormat);
        this.first.onFrame(j, j2, formatInfo, mediaFormat);
    }
}
