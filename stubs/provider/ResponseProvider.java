// Stand-in for a CameraX camera2-pipe graph-config factory (library): builds the config for an operating mode.
package provider;

import config.ModeConfig;

import java.util.Map;

import pipe.DispatchArgs;

public interface ResponseProvider {
    Object provide(int operatingMode, ModeConfig modeConfig, boolean flag, DispatchArgs args, Object extra, Map primary, Map secondary);
}
