// Stand-in for the BLE plugin's central-role controller: pending GATT requests, answered from its BluetoothGattCallback.
package ble.peripheral;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PeripheralController {
    public static int SEQUENCE;
    public volatile ConnectionStateListener listener;
    // GATT callbacks arrive on binder threads, so every list is synchronized.
    public final List<CharacteristicReadEvent> reads = Collections.synchronizedList(new ArrayList<>());
    public final List<DeviceEvent> devices = Collections.synchronizedList(new ArrayList<>());
    public final List<NotificationEvent> subscriptions = Collections.synchronizedList(new ArrayList<>());
    public final List<MtuChangeRequest> mtuRequests = Collections.synchronizedList(new ArrayList<>());
    public final List<ServicesEvent> discoveries = Collections.synchronizedList(new ArrayList<>());
    public final List<RssiEvent> rssiReads = Collections.synchronizedList(new ArrayList<>());
    private final Handler main = new Handler(Looper.getMainLooper());

    private static void answer(List<?> pending, Function1 predicate) {
        pending.removeIf(e -> (Boolean) predicate.invoke(e));
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                main.post(new StateNotifyTask(PeripheralController.this, address, 0));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                BleException error = GattErrors.error(GattErrors.toErrorCode(status), "Device disconnected", String.valueOf(status));
                answer(reads, new ErrorResultCallback(address, error, 0));
                answer(devices, new ErrorResultCallback(address, error, 1));
                answer(subscriptions, new ErrorResultCallback(address, error, 2));
                answer(mtuRequests, new ErrorResultCallback(address, error, 3));
                answer(discoveries, new ErrorResultCallback(address, error, 4));
                answer(rssiReads, new ErrorResultCallback(address, error, 5));
                main.post(new StateNotifyTask(PeripheralController.this, address, 1));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            answer(discoveries, new GattServicesCallback(gatt, status == BluetoothGatt.GATT_SUCCESS ? 1 : 0));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            answer(reads, new GattOperationCallback(gatt, characteristic, value, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            answer(subscriptions, new GattOperationCallback(status, gatt.getDevice().getAddress(),
                    characteristic.getUuid().toString(), characteristic.getService().getUuid().toString()));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            answer(rssiReads, new RssiMtuCallback(status, rssi, 0, gatt.getDevice().getAddress()));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            answer(mtuRequests, new RssiMtuCallback(status, mtu, 1, gatt.getDevice().getAddress()));
        }
    };
}
