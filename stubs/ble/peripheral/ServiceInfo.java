// Stand-in for the BLE plugin's Pigeon data class of a discovered service.
package ble.peripheral;

import java.util.List;

public record ServiceInfo(String uuid, List<CharacteristicInfo> characteristics) {
}
