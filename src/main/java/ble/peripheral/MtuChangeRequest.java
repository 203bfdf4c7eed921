/*
 * Pairs a device address with the callback that receives an MTU change result; callbacks in this
 * package find the request by that address.
 */
package ble.peripheral;

import kotlin.jvm.functions.Function1;

public final class MtuChangeRequest {
    public final Function1 callback;
    public final String deviceAddress;

    public MtuChangeRequest(String str, Function1 resultCallback) {
        this.deviceAddress = str;
        this.callback = resultCallback;
    }
}
