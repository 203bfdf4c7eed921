// Stand-in for the BLE plugin's logger holder.
package ble.peripheral;

public final class GattLog {
    public static final LogWriter writer = new LogWriter();

    public static void log(String message) {
        writer.write(message);
    }
}
