/*
 * Selects which AudioManager focus API playFile calls, decided by SDK level.
 */
package app.audio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AudioFocusMode {
    LEGACY,
    REQUEST;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
