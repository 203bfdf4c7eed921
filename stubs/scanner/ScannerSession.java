// Stand-in for mobile_scanner's MobileScanner: detection settings, last results, camera and callbacks.
package scanner;

import cam.CameraHandle;
import kotlin.jvm.functions.Function1;
import settings.BarcodeMode;
import source.FrameSource;

import java.util.List;

public class ScannerSession {
    public BarcodeMode mode = BarcodeMode.NO_DUPLICATES;
    public List<String> lastValues;
    public List<? extends Number> scanWindow;
    public FrameSource rotationSource;
    // True when the listener should also get the frame as JPEG bytes (mobile_scanner's returnImage).
    public boolean closed;
    public Listener listener;
    public CameraHandle camera;
    public Function1 onError;

    public interface Listener {
        void onBarcodes(List barcodes, byte[] image, int width, int height);
    }
}
