// Stand-in for datatransport's Encoding (equal by name).
package app.transport.event;

public record EventTag(String name) {
}
