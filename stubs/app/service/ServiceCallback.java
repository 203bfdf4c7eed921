// Stand-in for an unknown kind-switched callback kept in ServiceHub's registry.
package app.service;

import app.factory.ServiceFactory;

public final class ServiceCallback {
    public final ServiceFactory factory;
    public final int kind;

    public ServiceCallback(ServiceFactory factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }
}
