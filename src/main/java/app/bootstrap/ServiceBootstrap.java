package app.bootstrap;

import app.factory.ServiceFactory;

import app.service.ServiceCallback;
import app.service.ServiceEngine;
import app.service.ServiceHub;

import app.registry.Services;

import app.keys.ServiceKey;

public abstract class ServiceBootstrap {
    /**
     * Volatile, so an engine assigned on one thread is seen by other threads without locking.
     */
    public static volatile ServiceEngine engine;

    static {
        // Registers a callback with the shared hub when the class is loaded.
        ServiceHub hub = ServiceHub.instance;
        ServiceKey key = Services.current();
        ServiceFactory factory = new ServiceFactory(3);
        hub.registry.register(key, new ServiceCallback(factory, 1));
    }

}
