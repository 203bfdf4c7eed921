// Stand-in for Play services' BaseGmsClient; there is no Play services broker, so connecting only records the account and scopes.
package client;

import java.util.HashSet;
import java.util.Set;

import common.ClientCallbacks;

public class BaseGmsClient {
    public final Set requiredScopes = new HashSet();
    public boolean connected;
    public ClientCallbacks accountAccessor;
    public Set scopes;
    public String disconnectReason;

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void connect(ClientCallbacks accountAccessor, Set scopes) {
        this.accountAccessor = accountAccessor;
        this.scopes = scopes;
        connected = true;
    }

    public Set requiredScopes() {
        return requiredScopes;
    }

    public synchronized void disconnect(String reason) {
        disconnectReason = reason;
        connected = false;
    }
}
