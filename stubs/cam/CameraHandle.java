// Stand-in for CameraX Camera: hands out its camera control.
package cam;

import camera.ZoomControl;

public class CameraHandle {
    private final ZoomControl control;

    public CameraHandle(ZoomControl control) {
        this.control = control;
    }

    public ZoomControl getControl() {
        return control;
    }
}
