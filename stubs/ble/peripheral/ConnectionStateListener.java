// Stand-in for the BLE plugin's Pigeon Flutter API that reports connection changes.
package ble.peripheral;

import kotlin.jvm.functions.Function1;

public interface ConnectionStateListener {
    void onStateChange(String address, boolean connected, Object error, Function1 reply);
}
