// Stand-in for the BLE plugin's peripheral-role object; gattServer is null until a GATT server is open.
package ble.peripheral;

import android.bluetooth.BluetoothGattServer;

public final class PeripheralHost {
    public volatile BluetoothGattServer gattServer;
}
