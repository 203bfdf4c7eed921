// Stand-in for a scan failure carrying a code; code 3 asks for the scan flow to run again.
package frame;

public class ScanException extends Exception {
    public final int code;

    public ScanException(int code) {
        super("scan failed, code " + code);
        this.code = code;
    }
}
