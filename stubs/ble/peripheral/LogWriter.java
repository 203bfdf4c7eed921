// Stand-in for the BLE plugin's log sink.
package ble.peripheral;

import android.util.Log;

public final class LogWriter {
    public void write(String message) {
        Log.d("BlePeripheral", message);
    }
}
