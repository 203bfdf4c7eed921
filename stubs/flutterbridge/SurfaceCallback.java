// Stand-in for the SurfaceProducer callback tied to one CameraX SurfaceRequest (kind 1).
package flutterbridge;

import imaging.SurfaceRequestData;
import io.flutter.view.TextureRegistry;

public final class SurfaceCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final SurfaceRequestData request;

    public SurfaceCallback(SurfaceRequestData request, int kind) {
        this.request = request;
    }
}
