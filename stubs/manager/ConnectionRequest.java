// Stand-in for GoogleApiManager's connection-callback record (zabu).
package manager;

import java.util.Set;

import client.BaseGmsClient;
import common.ClientCallbacks;

public class ConnectionRequest {
    public final BaseGmsClient client;
    public final ClientManager manager;
    public final ClientKey key;
    public boolean connected;
    public ClientCallbacks callbacks;
    public Set scopes;

    public ConnectionRequest(BaseGmsClient client, ClientManager manager, ClientKey key) {
        this.client = client;
        this.manager = manager;
        this.key = key;
    }
}
