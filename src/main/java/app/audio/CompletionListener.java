/*
 * Handles the end of a MediaPlayer run for one playback token. It first checks that the engine's
 * active request still carries this token and that playbackState.finish accepts it. Only then does
 * it detach and release the player, give up audio focus and answer the waiting caller with status
 * "completed" and the file path.
 */
package app.audio;

import app.messaging.MethodResultImpl;

import android.media.MediaPlayer;

import kotlin.collections.MapsKt;

import kotlin.Pair;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final CloudAudioPlayer engine;
    public final Long token;

    public CompletionListener(CloudAudioPlayer cloudAudioPlayer, Long token) {
        this.engine = cloudAudioPlayer;
        this.token = token;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        long tokenValue = this.token.longValue();
        CloudAudioPlayer cloudAudioPlayer = this.engine;
        PendingRequest pendingRequest = cloudAudioPlayer.activeRequest;
        // A stale token, a replaced request or a rejected finish leaves everything untouched, so a
        // late completion from an older player cannot end the current request.
        if (pendingRequest == null || pendingRequest.token != tokenValue || !cloudAudioPlayer.playbackState.finish(tokenValue)) {
            return;
        }
        // Request and player are cleared before the release and the reply, so nothing else sees a
        // request that has already been answered.
        cloudAudioPlayer.activeRequest = null;
        MediaPlayer activePlayer = cloudAudioPlayer.player;
        cloudAudioPlayer.player = null;
        CloudAudioPlayer.Companion.release(activePlayer);
        cloudAudioPlayer.abandonFocus();
        MethodResultImpl methodResultImpl = pendingRequest.result;
        Pair[] pairs = {new Pair("status", "completed"), new Pair("path", pendingRequest.path)};
        methodResultImpl.success(MapsKt.mapOf(pairs));
    }
}
