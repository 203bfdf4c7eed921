// Stand-in for the BLE plugin's pending notify/indicate subscription change.
package ble.peripheral;

import kotlin.jvm.functions.Function1;

public final class NotificationEvent {
    public final String deviceAddress;
    public final String serviceUuid;
    public final String characteristicUuid;
    public final Function1 callback;

    public NotificationEvent(String deviceAddress, String serviceUuid, String characteristicUuid, Function1 callback) {
        this.deviceAddress = deviceAddress;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
    }
}
