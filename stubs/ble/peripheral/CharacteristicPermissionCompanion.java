// Stand-in for the Kotlin companion object of the BLE plugin's CharacteristicPermission enum.
package ble.peripheral;

public final class CharacteristicPermissionCompanion {
}
