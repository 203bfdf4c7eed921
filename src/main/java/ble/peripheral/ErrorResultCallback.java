/*
 * Fails pending per-device requests with one stored BleException. The caller passes each pending
 * event to invoke. When the event's device address equals the stored address, its callback
 * receives a failure result and invoke returns true; any other event is left untouched and gets
 * false. The kind field decides which event class the argument is cast to, so one class serves six
 * request types.
 */
package ble.peripheral;

import kotlin.jvm.functions.Function1;

import core.ResultUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class ErrorResultCallback implements Function1 {
    /**
     * Picks the cast in invoke: 0 read, 1 device, 2 notification, 3 MTU change, 4 services, and
     * any other value RSSI. An argument of the wrong class for the kind throws ClassCastException.
     */
    public final int kind;
    public final BleException error;
    public final String deviceAddress;

    /**
     * Arguments come in a different order from the fields: address first, then the error, then
     * kind.
     */
    public ErrorResultCallback(String str, BleException bleException, int i) {
        this.kind = i;
        this.deviceAddress = str;
        this.error = bleException;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Stays false unless an address matches, so a non-matching event reports false and its
        // callback is never called.
        boolean z = false;
        BleException bleException = this.error;
        String str = this.deviceAddress;
        switch (this.kind) {
            case 0:
                CharacteristicReadEvent characteristicReadEvent = (CharacteristicReadEvent) obj;
                int i = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(characteristicReadEvent, "it");
                // Calls equals on the event's address, so a null stored address never matches.
                if (characteristicReadEvent.deviceAddress.equals(str)) {
                    z = true;
                    // The exception is wrapped as a Kotlin failure inside ResultUtils before it
                    // reaches the callback, so the callback receives a result value and the
                    // exception is not thrown.
                    characteristicReadEvent.callback.invoke(new ResultUtils(ResultKt.createFailure(bleException)));
                }
                break;
            case 1:
                DeviceEvent deviceEvent = (DeviceEvent) obj;
                int i2 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(deviceEvent, "it");
                if (deviceEvent.deviceAddress.equals(str)) {
                    z = true;
                    deviceEvent.callback.invoke(new ResultUtils(ResultKt.createFailure(bleException)));
                }
                break;
            case 2:
                NotificationEvent notificationEvent = (NotificationEvent) obj;
                int i3 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(notificationEvent, "it");
                if (notificationEvent.deviceAddress.equals(str)) {
                    z = true;
                    notificationEvent.callback.invoke(new ResultUtils(ResultKt.createFailure(bleException)));
                }
                break;
            case 3:
                MtuChangeRequest mtuChangeRequest = (MtuChangeRequest) obj;
                int i4 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(mtuChangeRequest, "it");
                if (mtuChangeRequest.deviceAddress.equals(str)) {
                    z = true;
                    mtuChangeRequest.callback.invoke(new ResultUtils(ResultKt.createFailure(bleException)));
                }
                break;
            case 4:
                ServicesEvent servicesEvent = (ServicesEvent) obj;
                int i5 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(servicesEvent, "it");
                if (servicesEvent.deviceAddress.equals(str)) {
                    z = true;
                    servicesEvent.callback.invoke(new ResultUtils(ResultKt.createFailure(bleException)));
                }
                break;
            // Every kind outside 0–4 lands here and treats the argument as an RSSI event.
            default:
                RssiEvent rssiEvent = (RssiEvent) obj;
                int i6 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(rssiEvent, "it");
                if (rssiEvent.deviceAddress.equals(str)) {
                    z = true;
                    rssiEvent.callback.invoke(new ResultUtils(ResultKt.createFailure(bleException)));
                }
                break;
        }
        // The boxed match flag is the Function1 result.
        return Boolean.valueOf(z);
    }
}
