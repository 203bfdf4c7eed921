// Stand-in for mobile_scanner's NoCamera exception.
package scanner;

public class NoCameraException extends Exception {
}
