/*
 * Exposes one shared default configuration, BleDefaultsConfig.DEFAULT, through the interface field
 * instance.
 */
package ble.peripheral;

public interface BleDefaults {
    public static final BleDefaultsConfig instance = BleDefaultsConfig.DEFAULT;
}
