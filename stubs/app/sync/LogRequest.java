// Stand-in for ML Kit's per-library logger: its events go to Firelog through a LoggingEventLogger built for its options (ML Kit's context is not modelled).
package app.sync;

public final class LogRequest {
    public final LoggerConfig config;
    public final EventLogger firelog;

    public LogRequest(LoggerConfig config) {
        this.config = config;
        this.firelog = new LoggingEventLogger(null, config);
    }
}
