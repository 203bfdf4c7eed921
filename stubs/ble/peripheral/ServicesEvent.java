// Stand-in for the BLE plugin's pending service discovery.
package ble.peripheral;

import kotlin.jvm.functions.Function1;

public final class ServicesEvent {
    public final String deviceAddress;
    public final boolean includeDescriptors;
    public final Function1 callback;

    public ServicesEvent(String deviceAddress, Function1 callback, boolean includeDescriptors) {
        this.deviceAddress = deviceAddress;
        this.callback = callback;
        this.includeDescriptors = includeDescriptors;
    }
}
