/*
 * Starts a MediaPlayer once it is prepared, provided its token is still the current generation. A
 * lock on the state holder decides this: it compares the token with the holder's generation,
 * requires the PREPARING state and switches to PLAYING. A player whose token is stale is released
 * without starting, and a start that throws is routed through failRequest.
 */
package app.audio;

import app.state.PlaybackStateHolder;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final CloudAudioPlayer engine;
    public final Long token;

    public PreparedListener(CloudAudioPlayer cloudAudioPlayer, Long token) {
        this.engine = cloudAudioPlayer;
        this.token = token;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        CloudAudioPlayer cloudAudioPlayer = this.engine;
        Long token = this.token;
        PlaybackStateHolder playbackStateHolder = cloudAudioPlayer.playbackState;
        long tokenValue = token.longValue();
        boolean current;
        synchronized (playbackStateHolder) {
            // PREPARING is required as well as a matching token, so a stop or release that changed
            // the state blocks a start even when the generation has not moved.
            current = tokenValue == playbackStateHolder.generation && playbackStateHolder.state == PlayerState.PREPARING;
            if (current) {
                // The state becomes PLAYING inside the lock, before start is called, so a
                // concurrent check cannot also treat this player as current.
                playbackStateHolder.state = PlayerState.PLAYING;
            }
        }
        if (!current) {
            // stale or released request: drop this player
            CloudAudioPlayer.Companion.release(mediaPlayer);
            return;
        }
        try {
            mediaPlayer.start();
        } catch (RuntimeException e) {
            cloudAudioPlayer.failRequest(token, "AUDIO_PLAYBACK_START_FAILED", "音频无法开始播放", e, null, null);
        }
    }
}
