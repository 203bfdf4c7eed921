/*
 * Queues pending requests of every kind on a PeripheralController, then calls its GATT callback
 * directly with a disconnection or with failing statuses. Each failure answer is recorded as one
 * line of text, and the lines are compared in order with the expected wording.
 */
package ble.peripheral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import core.ResultUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** The branches that fail pending requests: a disconnection, and each answer with a failing GATT status. */
@RunWith(RobolectricTestRunner.class)
public class BleFailureTest {
    /**
     * Two devices. The GATT handle belongs to A, so requests queued for B must survive A's
     * disconnection.
     */
    private static final String A = "00:11:22:33:44:55";
    private static final String B = "66:77:88:99:AA:BB";
    private static final String SVC = "0000180f-0000-1000-8000-00805f9b34fb";
    private static final String CHR = "00002a19-0000-1000-8000-00805f9b34fb";

    private final PeripheralController controller = new PeripheralController();
    private final BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(ShadowBluetoothDevice.newInstance(A));
    private final List<String> answers = new ArrayList<>();

    /** Records "request code message details" for a failure. */
    private Function1<Object, Unit> answer(String request) {
        return r -> {
            Object value = ((ResultUtils) r).value;
            // Each answer must be a Result.Failure holding a BleException. Anything else throws a
            // ClassCastException inside the callback.
            BleException e = (BleException) ((Result.Failure) value).exception;
            // details prints as "null" when the failure carries none.
            answers.add(request + " " + e.code + " " + e.message + " " + e.details);
            return Unit.INSTANCE;
        };
    }

    @Test
    public void disconnectionFailsEveryRequestOfThatDeviceAndTellsTheListener() {
        // Queues one request of each kind for A and then for B, so each list ends up holding two
        // entries.
        for (String address : List.of(A, B)) {
            controller.reads.add(new CharacteristicReadEvent(address, SVC, CHR, answer(address + " read")));
            controller.devices.add(new DeviceEvent(address, answer(address + " device")));
            controller.subscriptions.add(new NotificationEvent(address, SVC, CHR, answer(address + " subscribe")));
            controller.mtuRequests.add(new MtuChangeRequest(address, answer(address + " mtu")));
            controller.discoveries.add(new ServicesEvent(address, answer(address + " discover"), true));
            controller.rssiReads.add(new RssiEvent(address, answer(address + " rssi")));
        }
        // Records only the address and connected flag that the controller reports.
        controller.listener = (address, connected, error, reply) -> answers.add("listener " + address + " " + connected);

        // Status 8 becomes the details of every failure that this disconnection produces.
        controller.gattCallback.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
        // Idling runs any work posted to the main looper before the answers are compared.
        shadowOf(Looper.getMainLooper()).idle();

        String failed = " FAILED Device disconnected 8";
        // A's requests fail in the order they were queued, read through rssi, and the listener's
        // line with connected false comes last.
        assertEquals(List.of(A + " read" + failed, A + " device" + failed, A + " subscribe" + failed, A + " mtu" + failed,
                A + " discover" + failed, A + " rssi" + failed, "listener " + A + " false"), answers);
        for (List<?> pending : List.of(controller.reads, controller.devices, controller.subscriptions,
                controller.mtuRequests, controller.discoveries, controller.rssiReads)) {
            // One entry is left in each list, B's, so only the disconnected device's requests were
            // removed.
            assertEquals(1, pending.size());
        }
    }

    @Test
    public void aFailingStatusAnswersWithItsError() {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SVC), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(CHR), 0x12, 0);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0);
        characteristic.addDescriptor(cccd);
        service.addCharacteristic(characteristic);
        controller.reads.add(new CharacteristicReadEvent(A, SVC, CHR, answer("read")));
        controller.subscriptions.add(new NotificationEvent(A, SVC, CHR, answer("subscribe")));
        controller.rssiReads.add(new RssiEvent(A, answer("rssi")));
        controller.mtuRequests.add(new MtuChangeRequest(A, answer("mtu")));
        controller.discoveries.add(new ServicesEvent(A, answer("discover"), true));
        BluetoothGattCallback callback = controller.gattCallback;

        // A named status maps to its own code, with the numeric status as details:
        // GATT_READ_NOT_PERMITTED gives READ_NOT_PERMITTED and 2.
        callback.onCharacteristicRead(gatt, characteristic, new byte[] {1}, BluetoothGatt.GATT_READ_NOT_PERMITTED);
        // A write to the characteristic's 0x2902 descriptor answers the pending subscription, and
        // GATT_INSUFFICIENT_AUTHENTICATION gives its own code with details 5.
        callback.onDescriptorWrite(gatt, cccd, BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION);
        // A status with no code of its own, like 133 here or 129 for discovery below, gives the
        // generic FAILED code and null details.
        callback.onReadRemoteRssi(gatt, -60, 133);
        callback.onMtuChanged(gatt, 185, 133);
        callback.onServicesDiscovered(gatt, 129);

        assertEquals(List.of("read READ_NOT_PERMITTED Failed to read 2",
                "subscribe INSUFFICIENT_AUTHENTICATION Failed to update subscription state 5",
                "rssi FAILED Failed to read RSSI null",
                "mtu FAILED Failed to change MTU null",
                "discover FAILED Failed to discover services null"), answers);
    }
}
