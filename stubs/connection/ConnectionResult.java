// Stand-in for Play services' ConnectionResult (0 = SUCCESS, 10 = DEVELOPER_ERROR).
package connection;

public final class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
