// Stand-in for the Flutter engine's SurfaceProducer from its TextureRegistry: a SurfaceTexture-backed surface, no renderer.
package io.flutter.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * The callback is only stored here, while the engine calls it on surface lifecycle changes.
 */
public final class TextureSurfaceProducer implements TextureRegistry.SurfaceProducer {
    public final SurfaceTexture texture = new SurfaceTexture(0);
    public Callback callback;
    private Surface surface;

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setSize(int width, int height) {
        texture.setDefaultBufferSize(width, height);
    }

    @Override
    public Surface getSurface() {
        if (surface == null || !surface.isValid()) {
            surface = new Surface(texture);
        }
        return surface;
    }
}
