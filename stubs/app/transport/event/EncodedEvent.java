// Stand-in for datatransport's Event: payload bytes and priority.
package app.transport.event;

public record EncodedEvent(byte[] payload, EventPriority priority) {
}
