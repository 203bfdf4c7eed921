// Stand-in for the BLE plugin's pending RSSI read.
package ble.peripheral;

import kotlin.jvm.functions.Function1;

public final class RssiEvent {
    public final String deviceAddress;
    public final Function1 callback;

    public RssiEvent(String deviceAddress, Function1 callback) {
        this.deviceAddress = deviceAddress;
        this.callback = callback;
    }
}
