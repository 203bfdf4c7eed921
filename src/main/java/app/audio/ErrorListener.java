/*
 * Routes MediaPlayer errors for one token into the engine's failRequest, passing along the
 * platform's what and extra codes.
 */
package app.audio;

import android.media.MediaPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final CloudAudioPlayer engine;
    public final Long token;

    public ErrorListener(CloudAudioPlayer cloudAudioPlayer, Long token) {
        this.engine = cloudAudioPlayer;
        this.token = token;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.engine.failRequest(this.token.longValue(), "AUDIO_PLAYBACK_FAILED", "音频播放失败", null, Integer.valueOf(what), Integer.valueOf(extra));
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call the
        // completion listener.
        return true;
    }
}
