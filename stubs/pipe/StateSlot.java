// Stand-in for a CameraX camera2-pipe holder of lazily read settings (library); hands on to kotlin.Lazy.
package pipe;

import kotlin.Lazy;

public final class StateSlot {
    public final Lazy<?> flagState;
    public final Lazy<?> modeConfig;
    public final Lazy<?> primaryMap;
    public final Lazy<?> secondaryMap;

    public StateSlot(Lazy<?> flagState, Lazy<?> modeConfig, Lazy<?> primaryMap, Lazy<?> secondaryMap) {
        this.flagState = flagState;
        this.modeConfig = modeConfig;
        this.primaryMap = primaryMap;
        this.secondaryMap = secondaryMap;
    }
}
