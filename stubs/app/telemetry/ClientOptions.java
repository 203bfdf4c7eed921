// Stand-in for Play services' TelemetryLoggingOptions (the log source name).
package app.telemetry;

public final class ClientOptions {
    public final String api;

    public ClientOptions(String api) {
        this.api = api;
    }
}
