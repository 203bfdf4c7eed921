// Stand-in for mobile_scanner's DetectionSpeed.
package settings;

public enum BarcodeMode {
    NO_DUPLICATES, NORMAL, UNRESTRICTED
}
