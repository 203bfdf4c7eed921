// Stand-in for CameraX CameraControl.
package camera;

public interface ZoomControl {
}
