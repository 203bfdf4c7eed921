/*
 * Engine shutdown hooks selected by mode. Mode 0 marks the engine released once and stops with
 * "disposed". Any other mode stops with "activity_stopped" unless the engine is already released.
 */
package app.audio;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ReleaseAction implements Function0 {
    public final CloudAudioPlayer engine;
    public final int mode;

    public ReleaseAction(CloudAudioPlayer cloudAudioPlayer, int mode) {
        this.mode = mode;
        this.engine = cloudAudioPlayer;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        CloudAudioPlayer cloudAudioPlayer = this.engine;
        switch (mode) {
            case 0:
                if (!cloudAudioPlayer.released) {
                    // The flag is set before stopping, so a second mode-0 call does nothing and
                    // later commands get the disposed error.
                    cloudAudioPlayer.released = true;
                    cloudAudioPlayer.stopPlayback("disposed", "engine_cleanup", true);
                }
                return Unit.INSTANCE;
            default:
                if (!cloudAudioPlayer.released) {
                    cloudAudioPlayer.stopPlayback("stopped", "activity_stopped", false);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
