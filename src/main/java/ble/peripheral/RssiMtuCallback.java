/*
 * Completes a pending RSSI read (kind 0) or MTU change (any other kind) for the device whose
 * address matches. Status 0 delivers the measured value boxed as a Long. Any other status delivers
 * a generic FAILED error. invoke returns whether the event's address matched.
 */
package ble.peripheral;

import kotlin.jvm.functions.Function1;

import core.ResultUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class RssiMtuCallback implements Function1 {
    public final int kind;
    public final String deviceAddress;
    public final int status;
    public final int value;

    /**
     * Arguments are status, value, kind, address, and the fields are assigned in that sense.
     */
    public RssiMtuCallback(int i, int i2, int i3, String str) {
        this.kind = i3;
        this.deviceAddress = str;
        this.status = i;
        this.value = i2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean z = false;
        String str = this.deviceAddress;
        int i = this.value;
        int i2 = this.status;
        switch (this.kind) {
            case 0:
                RssiEvent rssiEvent = (RssiEvent) obj;
                int i3 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(rssiEvent, "it");
                Function1 resultCallback = rssiEvent.callback;
                if (rssiEvent.deviceAddress.equals(str)) {
                    z = true;
                    // Status 0 completes with the value widened to Long; for example, an RSSI of
                    // -60 arrives as -60L.
                    if (i2 == 0) {
                        resultCallback.invoke(new ResultUtils(Long.valueOf(i)));
                    } else {
                        // Any non-zero status gives FAILED with no details; the raw status is not
                        // mapped as it is on the GATT read path.
                        resultCallback.invoke(new ResultUtils(ResultKt.createFailure(GattErrors.error(GattErrorCode.FAILED, "Failed to read RSSI", null))));
                    }
                }
                break;
            // Every kind other than 0 treats the argument as an MTU change request.
            default:
                MtuChangeRequest mtuChangeRequest = (MtuChangeRequest) obj;
                int i4 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(mtuChangeRequest, "it");
                Function1 resultCallback2 = mtuChangeRequest.callback;
                if (mtuChangeRequest.deviceAddress.equals(str)) {
                    z = true;
                    if (i2 == 0) {
                        resultCallback2.invoke(new ResultUtils(Long.valueOf(i)));
                    } else {
                        resultCallback2.invoke(new ResultUtils(ResultKt.createFailure(GattErrors.error(GattErrorCode.FAILED, "Failed to change MTU", null))));
                    }
                }
                break;
        }
        return Boolean.valueOf(z);
    }
}
