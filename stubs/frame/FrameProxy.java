// Stand-in for CameraX ImageProxy: one camera frame, closed once handled.
package frame;

import media.RotationInfo;

public class FrameProxy {
    public final int width;
    public final int height;
    public final RotationInfo info;
    public volatile boolean closed;

    public FrameProxy(int width, int height, RotationInfo info) {
        this.width = width;
        this.height = height;
        this.info = info;
    }

    public void close() {
        closed = true;
    }
}
