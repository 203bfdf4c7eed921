// Stand-in for CameraX's wrapper that forwards to a camera2 CaptureCallback.
package capture;

import android.hardware.camera2.CameraCaptureSession;

import observe.CaptureHost;

public final class CaptureCallbackAdapter implements CaptureHost {
    public final CameraCaptureSession.CaptureCallback delegate;

    public CaptureCallbackAdapter(CameraCaptureSession.CaptureCallback delegate) {
        this.delegate = delegate;
    }
}
