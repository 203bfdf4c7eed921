// Stand-in for the BLE plugin's pending per-device request (failed when the device disconnects).
package ble.peripheral;

import kotlin.jvm.functions.Function1;

public final class DeviceEvent {
    public final String deviceAddress;
    public final Function1 callback;

    public DeviceEvent(String deviceAddress, Function1 callback) {
        this.deviceAddress = deviceAddress;
        this.callback = callback;
    }
}
