/*
 * Stops cloud playback when audio focus is lost outright or transiently; the stop runs on the
 * player's main thread and is skipped if the player was released by then.
 */
package app.focus;

import android.media.AudioManager;

import app.audio.CloudAudioPlayer;

/** Audio-focus listener of the cloud audio player: a loss of focus stops playback. */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final CloudAudioPlayer player;

    public FocusChangeListener(CloudAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Gains and can-duck losses return early, leaving playback running.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            return;
        }
        player.runOnMainThread(() -> {
            if (!player.released) {
                player.stopPlayback("stopped", "audio_focus_lost", false);
            }
            return kotlin.Unit.INSTANCE;
        });
    }
}
