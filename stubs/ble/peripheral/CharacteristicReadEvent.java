// Stand-in for the BLE plugin's pending characteristic read.
package ble.peripheral;

import kotlin.jvm.functions.Function1;

public final class CharacteristicReadEvent {
    public final String deviceAddress;
    public final String serviceUuid;
    public final String characteristicUuid;
    public final Function1 callback;

    public CharacteristicReadEvent(String deviceAddress, String serviceUuid, String characteristicUuid, Function1 callback) {
        this.deviceAddress = deviceAddress;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
    }
}
