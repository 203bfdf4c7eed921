// Stand-in for CameraX camera/image info as the scanner's rotation source hands it out.
package media;

public interface FrameInfo {
}
