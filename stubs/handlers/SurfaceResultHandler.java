// Stand-in for the SurfaceRequest result consumer (kind 7): releases the surface once the camera is done with it.
package handlers;

import android.view.Surface;

import java.util.function.Consumer;

public final class SurfaceResultHandler implements Consumer<Object> {
    private final Surface surface;

    public SurfaceResultHandler(Surface surface, int kind) {
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        surface.release();
    }
}
