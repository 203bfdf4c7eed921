// Stand-in for an unknown registry-key holder: the key of the current process.
package app.registry;

import app.keys.ServiceKey;

public final class Services {
    private static final ServiceKey CURRENT = new ServiceKey();

    public static ServiceKey current() {
        return CURRENT;
    }
}
