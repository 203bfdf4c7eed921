// Stand-in for mobile_scanner's MobileScannerHandler, which owns the scanner.
package scanner;

public class ScannerHost {
    public ScannerSession session;
}
