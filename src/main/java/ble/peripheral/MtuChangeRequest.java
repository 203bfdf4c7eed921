package ble.peripheral;

import channel.ResultCallback;

/**
 * A pending MTU request: deviceAddress selects it and callback receives its result.
 */
public final class MtuChangeRequest {
    public final ResultCallback callback;
    public final String deviceAddress;

    public MtuChangeRequest(String str, ResultCallback resultCallback) {
        this.deviceAddress = str;
        this.callback = resultCallback;
    }
}
