/*
 * Checks that when service discovery finishes, PeripheralController answers the pending discovery
 * request for that device with the service tree turned into ServiceInfo, CharacteristicInfo and
 * DescriptorInfo values, and then drops the request.
 */
package ble.peripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import core.ResultUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class BleDiscoveryTest {
    @Test
    public void discoveryAnswersThePendingRequestWithTheServiceTree() {
        UUID svc = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
        UUID chr = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
        UUID cccd = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGattService service = new BluetoothGattService(svc, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // 0x12 sets the READ (0x02) and NOTIFY (0x10) property bits, which come back as the two
        // properties expected below.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(chr, 0x12, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(cccd, 0));
        service.addCharacteristic(characteristic);
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
        PeripheralController controller = new PeripheralController();
        List<Object> answers = new ArrayList<>();
        // The answer unwraps the ResultUtils value into answers. It returns Unit because add on a
        // list always succeeds.
        controller.discoveries.add(new ServicesEvent("00:11:22:33:44:55", r -> answers.add(((ResultUtils) r).value) ? Unit.INSTANCE : null, true));
        // Routes the shadow's discovery result into the controller's callback.
        shadowOf(gatt).setGattCallback(controller.gattCallback);
        shadowOf(gatt).addDiscoverableService(service);

        // The answer is checked right after this call, with no looper idling, so it must already
        // have been delivered.
        assertTrue(gatt.discoverServices());

        // Properties are listed in the order READ then NOTIFY, and every UUID is compared as its
        // lowercase string form.
        assertEquals(List.of(List.of(new ServiceInfo(svc.toString(), List.of(new CharacteristicInfo(chr.toString(),
                List.of(CharacteristicProperty.READ, CharacteristicProperty.NOTIFY), List.of(new DescriptorInfo(cccd.toString()))))))), answers);
        assertTrue(controller.discoveries.isEmpty());
    }
}
