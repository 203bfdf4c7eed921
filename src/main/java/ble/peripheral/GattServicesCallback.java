/*
 * Answers pending service-discovery requests for one BluetoothGatt connection. Kind 0 fails every
 * request whose address matches the gatt's device. Any other kind turns the gatt's current service
 * list into a tree of ServiceInfo, CharacteristicInfo and DescriptorInfo values and delivers it as
 * a success. The characteristic property bitmask is decoded into a list of CharacteristicProperty
 * values. Descriptors are included only when the request asks for them. invoke returns whether the
 * event matched, so unrelated requests stay pending and untouched.
 */
package ble.peripheral;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;
import core.ResultUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class GattServicesCallback implements Function1 {
    /**
     * 0 reports discovery failure; any other value delivers the discovered services.
     */
    public final int kind;
    public final BluetoothGatt gatt;

    public GattServicesCallback(BluetoothGatt bluetoothGatt, int i) {
        this.kind = i;
        this.gatt = bluetoothGatt;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean z = false;
        BluetoothGatt bluetoothGatt = this.gatt;
        switch (this.kind) {
            case 0:
                ServicesEvent servicesEvent = (ServicesEvent) obj;
                int i = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(servicesEvent, "it");
                // Matches when the event address equals the address of the gatt's remote device.
                if (servicesEvent.deviceAddress.equals(bluetoothGatt.getDevice().getAddress())) {
                    z = true;
                    // No status or details are attached, so every matching request gets the same
                    // FAILED error.
                    servicesEvent.callback.invoke(new ResultUtils(ResultKt.createFailure(GattErrors.error(GattErrorCode.FAILED, "Failed to discover services", null))));
                }
                break;
            default:
                ServicesEvent servicesEvent2 = (ServicesEvent) obj;
                int i2 = PeripheralController.SEQUENCE;
                Intrinsics.checkParameterIsNotNull(servicesEvent2, "it");
                if (servicesEvent2.deviceAddress.equals(bluetoothGatt.getDevice().getAddress())) {
                    Function1 function1 = servicesEvent2.callback;
                    // Reads the services the gatt object currently lists; the output keeps their
                    // order.
                    List<BluetoothGattService> services = bluetoothGatt.getServices();
                    Intrinsics.checkExpressionValueIsNotNull(services, "getServices(...)");
                    // collectionSizeOrDefault presizes the list to the source's size and uses 10
                    // only when the source is not a Collection.
                    ArrayList serviceInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault(services, 10));
                    for (BluetoothGattService bluetoothGattService : services) {
                        String uuid = bluetoothGattService.getUuid().toString();
                        Intrinsics.checkExpressionValueIsNotNull(uuid, "toString(...)");
                        List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
                        Intrinsics.checkExpressionValueIsNotNull(characteristics, "getCharacteristics(...)");
                        ArrayList list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(characteristics, 10));
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                            List list3;
                            String uuid2 = bluetoothGattCharacteristic.getUuid().toString();
                            Intrinsics.checkExpressionValueIsNotNull(uuid2, "toString(...)");
                            ConcurrentHashMap concurrentHashMap = GattErrors.errorCodes;
                            ArrayList arrayList = new ArrayList();
                            // Tests each property bit on its own in ascending order, so the list
                            // follows bit order. For example, properties 26 (2+8+16) give READ,
                            // WRITE, NOTIFY.
                            if ((bluetoothGattCharacteristic.getProperties() & 1) > 0) {
                                arrayList.add(CharacteristicProperty.BROADCAST);
                            }
                            if ((bluetoothGattCharacteristic.getProperties() & 2) > 0) {
                                arrayList.add(CharacteristicProperty.READ);
                            }
                            if ((bluetoothGattCharacteristic.getProperties() & 4) > 0) {
                                arrayList.add(CharacteristicProperty.WRITE_WITHOUT_RESPONSE);
                            }
                            if ((bluetoothGattCharacteristic.getProperties() & 8) > 0) {
                                arrayList.add(CharacteristicProperty.WRITE);
                            }
                            if ((bluetoothGattCharacteristic.getProperties() & 16) > 0) {
                                arrayList.add(CharacteristicProperty.NOTIFY);
                            }
                            if ((bluetoothGattCharacteristic.getProperties() & 32) > 0) {
                                arrayList.add(CharacteristicProperty.INDICATE);
                            }
                            if ((bluetoothGattCharacteristic.getProperties() & 64) > 0) {
                                arrayList.add(CharacteristicProperty.AUTHENTICATED_SIGNED_WRITES);
                            }
                            // 128 is the highest bit tested; any higher bits in getProperties
                            // produce no entry.
                            if ((bluetoothGattCharacteristic.getProperties() & 128) > 0) {
                                arrayList.add(CharacteristicProperty.EXTENDED_PROPERTIES);
                            }
                            // Descriptors are collected only on request. Otherwise each
                            // characteristic gets an empty list, never null.
                            if (servicesEvent2.includeDescriptors) {
                                List<BluetoothGattDescriptor> descriptors = bluetoothGattCharacteristic.getDescriptors();
                                Intrinsics.checkExpressionValueIsNotNull(descriptors, "getDescriptors(...)");
                                ArrayList list4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(descriptors, 10));
                                list3 = list4;
                                for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptors) {
                                    String uuid3 = bluetoothGattDescriptor.getUuid().toString();
                                    Intrinsics.checkExpressionValueIsNotNull(uuid3, "toString(...)");
                                    // Only the descriptor's UUID string is kept.
                                    list4.add(new DescriptorInfo(uuid3));
                                }
                            } else {
                                list3 = CollectionsKt.emptyList();
                            }
                            list2.add(new CharacteristicInfo(uuid2, arrayList, list3));
                        }
                        serviceInfos.add(new ServiceInfo(uuid, list2));
                    }
                    // The whole tree goes out as one success result, and only after every service
                    // and characteristic has been converted.
                    function1.invoke(new ResultUtils(serviceInfos));
                    z = true;
                }
                break;
        }
        return Boolean.valueOf(z);
    }
}
