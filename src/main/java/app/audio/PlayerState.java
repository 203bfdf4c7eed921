/*
 * Lifecycle states of the cloud audio engine's player, kept in the playback state holder.
 */
package app.audio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlayerState {
    IDLE,
    PREPARING,
    PLAYING,
    RELEASED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
