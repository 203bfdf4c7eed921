// Stand-in for a state-change value handed to a StateSink.
package playback;

public class StateChange {
}
