// Stand-in for GoogleApiManager's per-API state (zabq): keeps the last connection failure.
package manager;

import connection.ConnectionResult;

public class ClientInfo {
    public ConnectionResult failure;
    public Exception failureCause;

    public synchronized void onConnectionFailed(ConnectionResult result, Exception cause) {
        failure = result;
        failureCause = cause;
    }
}
