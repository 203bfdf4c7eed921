// Stand-in for the BLE plugin's Pigeon data class of a discovered descriptor.
package ble.peripheral;

public record DescriptorInfo(String uuid) {
}
