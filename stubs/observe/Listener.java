// Stand-in for CameraX Observable.Observer.
package observe;

import events.Event;

public interface Listener {
    void accept(Event event);
}
