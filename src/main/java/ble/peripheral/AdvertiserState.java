package ble.peripheral;

import enums.ArrayEntryList;
import enums.EntryList;

/**
 * raw equals the ordinal, 0 to 4, so reordering the constants changes what getRaw returns.
 */
public enum AdvertiserState {
    IDLE(0),
    STARTING(1),
    ADVERTISING(2),
    STOPPING(3),
    ERROR(4);

    public static final AdvertiserStateCompanion Companion;
    private static final EntryList ENTRIES;
    private final int raw;

    static {
        AdvertiserState[] advertiserStateArr = {IDLE, STARTING, ADVERTISING, STOPPING, ERROR};
        ENTRIES = new ArrayEntryList(advertiserStateArr);
        Companion = new AdvertiserStateCompanion();
    }

    AdvertiserState(int i) {
        this.raw = i;
    }

    public final int getRaw() {
        return this.raw;
    }
}
