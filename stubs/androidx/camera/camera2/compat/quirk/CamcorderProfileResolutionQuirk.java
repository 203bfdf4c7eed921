// Stand-in for CameraX CamcorderProfileResolutionQuirk (holds the camera's stream-configuration map).
package androidx.camera.camera2.compat.quirk;

import app.voice.PluginHandler;

public final class CamcorderProfileResolutionQuirk implements androidx.camera.core.impl.Quirk {
    public final PluginHandler a;

    public CamcorderProfileResolutionQuirk(PluginHandler streamConfigurationMap) {
        this.a = streamConfigurationMap;
    }
}
