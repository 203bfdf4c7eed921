// Stand-in for the BLE plugin's Pigeon enum: notification or indication.
package ble.peripheral;

public enum NotifyType {
    NOTIFICATION, INDICATION
}
