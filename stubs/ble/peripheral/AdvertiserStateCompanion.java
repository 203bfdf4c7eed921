// Stand-in for the Kotlin companion object of the BLE plugin's AdvertiserState enum.
package ble.peripheral;

public final class AdvertiserStateCompanion {
}
