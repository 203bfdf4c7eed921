package app.audio;

import enums.EnumEntries;
import enums.EnumEntriesImpl;

/**
 * Once the state is RELEASED, playFile no longer starts a new generation and answers
 * AUDIO_PLAYBACK_DISPOSED.
 */
public enum PlayerState {
    IDLE,
    PREPARING,
    PLAYING,
    RELEASED;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
}
