// Stand-in for the BLE plugin's default configuration object.
package ble.peripheral;

public final class BleDefaultsConfig {
    public static final BleDefaultsConfig DEFAULT = new BleDefaultsConfig();
}
