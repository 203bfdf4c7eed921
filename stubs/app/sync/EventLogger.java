// Stand-in for ML Kit's Firelog event logger interface.
package app.sync;

public interface EventLogger {
    void log(LogEvent event);
}
