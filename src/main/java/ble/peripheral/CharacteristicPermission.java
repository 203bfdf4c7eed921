package ble.peripheral;

import enums.ArrayEntryList;
import enums.EntryList;

/**
 * raw equals the ordinal, 0 to 3, so reordering or inserting constants changes the value getRaw
 * returns.
 */
public enum CharacteristicPermission {
    READABLE(0),
    WRITEABLE(1),
    READ_ENCRYPTION_REQUIRED(2),
    WRITE_ENCRYPTION_REQUIRED(3);

    public static final CharacteristicPermissionCompanion Companion;
    private static final EntryList ENTRIES;
    private final int raw;

    static {
        CharacteristicPermission[] characteristicPermissionArr = {READABLE, WRITEABLE, READ_ENCRYPTION_REQUIRED, WRITE_ENCRYPTION_REQUIRED};
        ENTRIES = new ArrayEntryList(characteristicPermissionArr);
        Companion = new CharacteristicPermissionCompanion();
    }

    CharacteristicPermission(int i) {
        this.raw = i;
    }

    public final int getRaw() {
        return this.raw;
    }
}
