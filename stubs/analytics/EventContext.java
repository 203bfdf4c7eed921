// Stand-in for media3 AnalyticsListener.EventTime (callers drop it).
package analytics;

public final class EventContext {
}
