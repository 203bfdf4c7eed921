package app.state;

import app.audio.PlayerState;

/**
 * Generation and state of the cloud audio player. Callers lock this object; each new request bumps
 * the generation, which is the token its listeners carry.
 */
public final class PlaybackStateHolder {
    public long generation;
    public PlayerState state = PlayerState.IDLE;

    /** Ends the given generation: back to IDLE if it is current and preparing or playing. */
    public synchronized boolean finish(long token) {
        if (token != generation || !isActive()) {
            return false;
        }
        state = PlayerState.IDLE;
        return true;
    }

    /** Whether the given generation is current and still in flight (preparing or playing). */
    public synchronized boolean isPreparing(long token) {
        return token == generation && isActive();
    }

    private boolean isActive() {
        return state == PlayerState.PREPARING || state == PlayerState.PLAYING;
    }
}
