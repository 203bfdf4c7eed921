// Stand-in for a state-change listener.
package state;

import playback.StateChange;

public interface StateSink {
    void onStateChange(StateChange change);
}
