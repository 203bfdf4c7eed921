package app.audio;

import enums.EnumEntries;
import enums.EnumEntriesImpl;

/**
 * LEGACY uses the stream-based focus call. REQUEST uses AudioFocusRequest and is chosen on API 26
 * and up.
 */
public enum AudioFocusMode {
    LEGACY,
    REQUEST;

    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
}
