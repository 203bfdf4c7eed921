// Stand-in for the BLE plugin's error helpers: GATT status -> error code -> BleException.
package ble.peripheral;

import android.bluetooth.BluetoothGatt;

import java.util.concurrent.ConcurrentHashMap;

public final class GattErrors {
    public static final ConcurrentHashMap<Integer, GattErrorCode> errorCodes = new ConcurrentHashMap<>();

    static {
        errorCodes.put(BluetoothGatt.GATT_READ_NOT_PERMITTED, GattErrorCode.READ_NOT_PERMITTED);
        errorCodes.put(BluetoothGatt.GATT_WRITE_NOT_PERMITTED, GattErrorCode.WRITE_NOT_PERMITTED);
        errorCodes.put(BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION, GattErrorCode.INSUFFICIENT_AUTHENTICATION);
        errorCodes.put(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, GattErrorCode.REQUEST_NOT_SUPPORTED);
        errorCodes.put(BluetoothGatt.GATT_INVALID_OFFSET, GattErrorCode.INVALID_OFFSET);
        errorCodes.put(BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH, GattErrorCode.INVALID_ATTRIBUTE_LENGTH);
        errorCodes.put(BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION, GattErrorCode.INSUFFICIENT_ENCRYPTION);
    }

    public static GattErrorCode toErrorCode(int gattStatus) {
        return errorCodes.getOrDefault(gattStatus, GattErrorCode.FAILED);
    }

    public static BleException error(GattErrorCode code, String message, String details) {
        return new BleException(code.name(), message, details);
    }
}
