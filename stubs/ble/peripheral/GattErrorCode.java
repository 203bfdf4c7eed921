// Stand-in for the BLE plugin's error-code enum; names become BleException codes.
package ble.peripheral;

public enum GattErrorCode {
    READ_NOT_PERMITTED, WRITE_NOT_PERMITTED, INSUFFICIENT_AUTHENTICATION, REQUEST_NOT_SUPPORTED,
    INVALID_OFFSET, INVALID_ATTRIBUTE_LENGTH, INSUFFICIENT_ENCRYPTION, FAILED
}
