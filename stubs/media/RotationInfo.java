// Stand-in for CameraX ImageInfo/CameraInfo rotation.
package media;

public interface RotationInfo extends FrameInfo {
    int getRotationDegrees();
}
