// Stand-in for a CameraX camera2-pipe graph mode config (library): 0 = NORMAL, 1 = HIGH_SPEED, other values custom.
package config;

public final class ModeConfig {
    public final int operatingMode;

    public ModeConfig(int operatingMode) {
        this.operatingMode = operatingMode;
    }
}
