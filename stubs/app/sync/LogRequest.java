// Stand-in for ML Kit's per-library logger handle.
package app.sync;

public final class LogRequest {
    public final LoggerConfig config;

    public LogRequest(LoggerConfig config) {
        this.config = config;
    }
}
