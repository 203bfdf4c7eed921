// Stand-in for CameraX SurfaceRequest: the wanted resolution, and the surface given for it.
package imaging;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class SurfaceRequestData {
    public final Size resolution;
    public volatile Surface surface;
    // The camera calls resultListener on resultExecutor once it no longer uses the surface.
    public volatile Executor resultExecutor;
    public volatile Consumer<Object> resultListener;

    public SurfaceRequestData(Size resolution) {
        this.resolution = resolution;
    }

    public void provide(Surface surface, Executor executor, Consumer<Object> resultListener) {
        this.surface = surface;
        this.resultExecutor = executor;
        this.resultListener = resultListener;
    }
}
