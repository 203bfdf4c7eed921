// Stand-in for ML Kit's loggable-event marker.
package app.sync;

public interface LogEvent {
}
