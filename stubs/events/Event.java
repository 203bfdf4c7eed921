// Stand-in for an observable's event value (CameraX observable).
package events;

public class Event {
}
