// Stand-in for CameraX Preview.SurfaceProvider.
package imaging;

public interface SurfaceRequestHandler {
    void onSurfaceRequest(SurfaceRequestData request);
}
