/*
 * Completes a pending GATT request from a platform callback's outcome, in one of two modes chosen
 * by constructor. The byte-array constructor (kind 0) finishes a characteristic read. The
 * three-string constructor (kind 1) finishes a notification subscription update. invoke is given a
 * pending event; only an event whose device address, characteristic UUID and service UUID all
 * match has its callback completed, and invoke returns whether it matched.
 */
package ble.peripheral;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

import core.ResultUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class GattOperationCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Holds the read bytes for kind 0 or the service UUID string for kind 1; both types fit
     * Serializable.
     */
    public final Serializable third;
    public final int status;

    /**
     * The string constructor always sets kind 1. Its arguments are the device address, the
     * characteristic UUID and the service UUID, in the order invoke compares them.
     */
    public GattOperationCallback(int i, String str, String str2, String str3) {
        this.kind = 1;
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.status = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean z = false;
        Serializable serializable = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        int i = this.status;
        switch (this.kind) {
            case 0:
                BluetoothGatt bluetoothGatt = (BluetoothGatt) obj3;
                BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) obj2;
                byte[] bArr = (byte[]) serializable;
                CharacteristicReadEvent characteristicReadEvent = (CharacteristicReadEvent) obj;
                int i2 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(characteristicReadEvent, "it");
                Function1 resultCallback = characteristicReadEvent.callback;
                // All three must match: the device address, the characteristic UUID, and the UUID
                // of the service that owns the characteristic. Each UUID is compared as a
                // UUID.toString string.
                if (characteristicReadEvent.deviceAddress.equals(bluetoothGatt.getDevice().getAddress()) && characteristicReadEvent.characteristicUuid.equals(bluetoothGattCharacteristic.getUuid().toString()) && characteristicReadEvent.serviceUuid.equals(bluetoothGattCharacteristic.getService().getUuid().toString())) {
                    // GATT status 0 is success, and the stored bytes are delivered as they are.
                    if (i == 0) {
                        resultCallback.invoke(new ResultUtils(bArr));
                    } else {
                        LogWriter logWriter = GattLog.writer;
                        // Logs the address, the characteristic UUID and the raw status. For
                        // example, status 133 is logged as "status=133" and also becomes the
                        // details string "133".
                        GattLog.log("READ_FAILED <- " + bluetoothGatt.getDevice().getAddress() + " " + bluetoothGattCharacteristic.getUuid() + " status=" + i);
                        resultCallback.invoke(new ResultUtils(ResultKt.createFailure(GattErrors.error(GattErrors.toErrorCode(i), "Failed to read", String.valueOf(i)))));
                    }
                    // Set for every matching event whatever the status, so a failed read still
                    // counts as handled.
                    z = true;
                }
                break;
            default:
                String str = (String) obj3;
                String str2 = (String) obj2;
                String str3 = (String) serializable;
                NotificationEvent notificationEvent = (NotificationEvent) obj;
                int i3 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(notificationEvent, "it");
                Function1 resultCallback2 = notificationEvent.callback;
                // Matches on the same three keys as the read branch, but compares the stored
                // strings directly.
                if (notificationEvent.deviceAddress.equals(str) && notificationEvent.characteristicUuid.equals(str2) && notificationEvent.serviceUuid.equals(str3)) {
                    // Non-zero status fails with the raw status as details; 0 completes with
                    // Unit.
                    if (i != 0) {
                        resultCallback2.invoke(new ResultUtils(ResultKt.createFailure(GattErrors.error(GattErrors.toErrorCode(i), "Failed to update subscription state", String.valueOf(i)))));
                    } else {
                        resultCallback2.invoke(new ResultUtils(Unit.INSTANCE));
                    }
                    z = true;
                }
                break;
        }
        return Boolean.valueOf(z);
    }

    /**
     * The byte-array constructor always sets kind 0. The gatt supplies the address and the
     * characteristic supplies the UUIDs matched in invoke.
     */
    public GattOperationCallback(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] bArr, int i) {
        this.kind = 0;
        this.first = bluetoothGatt;
        this.second = bluetoothGattCharacteristic;
        this.status = i;
        this.third = bArr;
    }
}
