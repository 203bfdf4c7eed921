// Stand-in for datatransport's Priority.
package app.transport.event;

public enum EventPriority {
    DEFAULT,
    VERY_LOW
}
