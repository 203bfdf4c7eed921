/*
 * Lists the advertiser lifecycle states, each tied to a fixed integer code from 0 to 4 that getRaw
 * returns. The static block builds the entries list and the companion once, when the class loads.
 */
package ble.peripheral;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdvertiserState {
    IDLE(0),
    STARTING(1),
    ADVERTISING(2),
    STOPPING(3),
    ERROR(4);

    public static final AdvertiserStateCompanion Companion;
    private static final EnumEntries ENTRIES;
    /**
     * Integer code given at declaration; for example, ADVERTISING carries 2.
     */
    private final int raw;

    static {
        AdvertiserState[] advertiserStateArr = {IDLE, STARTING, ADVERTISING, STOPPING, ERROR};
        ENTRIES = EnumEntriesKt.enumEntries(advertiserStateArr);
        Companion = new AdvertiserStateCompanion();
    }

    AdvertiserState(int i) {
        this.raw = i;
    }

    public final int getRaw() {
        return this.raw;
    }
}
