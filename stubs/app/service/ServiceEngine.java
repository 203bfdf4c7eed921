// Stand-in for the unknown engine type ServiceBootstrap declares (never built here).
package app.service;

public class ServiceEngine {
}
