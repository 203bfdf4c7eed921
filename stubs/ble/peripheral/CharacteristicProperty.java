// Stand-in for the BLE plugin's Pigeon enum of characteristic properties.
package ble.peripheral;

public enum CharacteristicProperty {
    BROADCAST, READ, WRITE_WITHOUT_RESPONSE, WRITE, NOTIFY, INDICATE, AUTHENTICATED_SIGNED_WRITES, EXTENDED_PROPERTIES
}
