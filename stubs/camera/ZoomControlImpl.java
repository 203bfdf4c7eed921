// Stand-in for CameraX CameraControl implementation; with no camera hardware it only keeps the zoom ratio.
package camera;

public class ZoomControlImpl implements ZoomControl {
    public volatile float zoomRatio = 1f;

    public void applyZoom(float ratio) {
        zoomRatio = ratio;
    }
}
