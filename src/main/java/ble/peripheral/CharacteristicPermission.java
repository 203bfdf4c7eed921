/*
 * Lists characteristic permissions, each tied to an integer code 0–3 in declaration order, which
 * getRaw returns. The static initializer builds the entries list from the four constants and then
 * creates the companion.
 */
package ble.peripheral;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CharacteristicPermission {
    READABLE(0),
    WRITEABLE(1),
    READ_ENCRYPTION_REQUIRED(2),
    WRITE_ENCRYPTION_REQUIRED(3);

    public static final CharacteristicPermissionCompanion Companion;
    private static final EnumEntries ENTRIES;
    /**
     * Code equals the constant's declared position; for example, WRITE_ENCRYPTION_REQUIRED is 3.
     */
    private final int raw;

    static {
        CharacteristicPermission[] characteristicPermissionArr = {READABLE, WRITEABLE, READ_ENCRYPTION_REQUIRED, WRITE_ENCRYPTION_REQUIRED};
        ENTRIES = EnumEntriesKt.enumEntries(characteristicPermissionArr);
        Companion = new CharacteristicPermissionCompanion();
    }

    CharacteristicPermission(int i) {
        this.raw = i;
    }

    public final int getRaw() {
        return this.raw;
    }
}
