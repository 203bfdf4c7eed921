// Stand-in for a CameraX camera2-pipe feature flag (library): read by PlaybackCommand's merged camera-graph branch.
package config;

public final class FlagState {
    public final boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
