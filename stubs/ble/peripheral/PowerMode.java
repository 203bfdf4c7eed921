// Stand-in for the BLE plugin's Pigeon enum of advertising power modes.
package ble.peripheral;

public enum PowerMode {
    BALANCED, HIGH_PERFORMANCE, LOW_POWER
}
