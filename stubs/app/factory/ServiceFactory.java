// Stand-in for an unknown kind-switched factory registered by ServiceBootstrap.
package app.factory;

public final class ServiceFactory {
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }
}
