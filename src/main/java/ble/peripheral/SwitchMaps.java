/*
 * Builds lookup tables from NotifyType and PowerMode ordinals to small case numbers starting at 1,
 * for switches to branch on. A constant missing at run time raises NoSuchFieldError, which is
 * caught, so its slot stays 0.
 */
package ble.peripheral;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$ble$peripheral$NotifyType;
    public static final int[] $SwitchMap$ble$peripheral$PowerMode;

    static {
        // Sized from values(), so any constant not listed keeps 0, which matches no case.
        int[] notifyTypes = new int[NotifyType.values().length];
        try {
            notifyTypes[NotifyType.NOTIFICATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            notifyTypes[NotifyType.INDICATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ble$peripheral$NotifyType = notifyTypes;
        // BALANCED, HIGH_PERFORMANCE and LOW_POWER map to 1, 2 and 3 in that order.
        int[] powerModes = new int[PowerMode.values().length];
        try {
            powerModes[PowerMode.BALANCED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            powerModes[PowerMode.HIGH_PERFORMANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            powerModes[PowerMode.LOW_POWER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ble$peripheral$PowerMode = powerModes;
    }
}
