// Stand-in for the BLE plugin's Pigeon data class of a discovered characteristic.
package ble.peripheral;

import java.util.List;

public record CharacteristicInfo(String uuid, List<CharacteristicProperty> properties, List<DescriptorInfo> descriptors) {
}
