// Stand-in for Play services' GoogleApiManager: per-API client state by key.
package manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientManager {
    public final Map<ClientKey, ClientInfo> clients = new ConcurrentHashMap<>();
}
