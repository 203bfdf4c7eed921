/*
 * Exercises the callbacks behind barcode scanning: CallbackRouter and ScanCallback delivering
 * detector results, failures and completion to a ScannerSession, ScanCallback settling a scan
 * job's deferred, and PluginHandler mapping camera permission codes to channel replies. Detector
 * output is simulated with Barcode objects built from corner points on a 640x480 frame. Results
 * reach the assertions only through the heard list, which the session's listener and onError fill
 * in the order the session reports.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import app.channel.MethodResult;
import app.messaging.MethodResultImpl;
import app.voice.PluginHandler;

import ble.peripheral.ScanCallback;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import coroutines.PendingResult;

import frame.FrameProxy;
import frame.ScanException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import media.RotationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scan.ContinuationHolder;
import scan.ScanJob;
import scan.ScanSession;

import scanner.ScannerHost;
import scanner.ScannerSession;

import scope.JobScope;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    /**
     * Each entry is either "rawValue count widthxheight" from the listener or an error message
     * from onError.
     */
    private final List<String> heard = new ArrayList<>();

    private ScannerSession scanner() {
        ScannerSession scanner = new ScannerSession();
        // Fractions of the upright image as left, top, right, bottom: for 640x480 at 90 degrees
        // the upright size is 480x640, so 0.25 and 0.75 give x 120 to 360 and y 160 to 480.
        scanner.scanWindow = List.of(0.25f, 0.25f, 0.75f, 0.75f);
        scanner.listener = (barcodes, image, width, height) ->
                heard.add(((Map) barcodes.get(0)).get("rawValue") + " " + barcodes.size() + " " + width + "x" + height);
        scanner.onError = message -> {
            heard.add((String) message);
            return Unit.INSTANCE;
        };
        return scanner;
    }

    private static Barcode barcode(String raw, int right) {
        // Corners run clockwise from (130,170); right sets the x of the two right-hand corners, so
        // the box spans x 130 to right and y 170 to 400.
        return new Barcode(raw, new Point[] {new Point(130, 170), new Point(right, 170), new Point(right, 400), new Point(130, 400)});
    }

    private static FrameProxy frame(ScannerSession scanner, List<Barcode> barcodes) {
        // A rotation of 90 swaps width and height, which is why the report reads 480x640.
        RotationInfo upright = () -> 90;
        scanner.rotationSource = () -> upright;
        FrameProxy frame = new FrameProxy(640, 480, upright);
        // The barcodes arrive as a successful detection; ScanCallback holds the frame so handling
        // can close it, and returning the frame lets the caller check that.
        new CallbackRouter(new ScanCallback(scanner, frame, new InputImage(640, 480), new Ref.ObjectRef(), 2), 23).onResult(barcodes);
        return frame;
    }

    @Test
    public void barcodeInsideTheRotatedWindowIsReportedAndOneOnItsEdgeDropped() {
        ScannerSession scanner = scanner();
        // 640x480 at 90 degrees: the window is (120,160)-(360,480); x = 360 lies on its right edge.
        FrameProxy frame = frame(scanner, List.of(barcode("IN", 300), barcode("EDGE", 360)));
        // IN spans x 130 to 300 and y 170 to 400, inside the window; EDGE reaches x 360, so a box
        // touching the edge counts as outside, and the count of 1 shows it is not even passed
        // along.
        assertEquals(List.of("IN 1 480x640"), heard);
        // The frame is closed once handled.
        assertTrue(frame.closed);
        // The same values again are a duplicate: closed, not reported.
        FrameProxy again = frame(scanner, List.of(barcode("IN", 300), barcode("EDGE", 360)));
        // The listener still holds only the first report.
        assertEquals(1, heard.size());
        assertTrue(again.closed);
    }

    @Test
    public void failedDetectionNoCameraAndCompletion() {
        ScannerSession scanner = scanner();
        // A failure reports the exception's message; the second exception has none, and the report
        // falls back to its class name.
        new CallbackRouter(scanner, 24).onFailure(new Exception("camera timed out"));
        new CallbackRouter(scanner, 24).onFailure(new Exception());
        assertEquals(List.of("camera timed out", "java.lang.Exception"), heard);
        boolean[] closed = new boolean[1];
        // The lambda stands in for the scanner; completion must close it, which sets the flag.
        new CallbackRouter((BarcodeScanner) () -> closed[0] = true, 0).onComplete(() -> null);
        assertTrue(closed[0]);
        ScannerHost host = new ScannerHost();
        host.session = scanner;
        // The session handed to the host was never given a camera, so setZoom reports false.
        assertFalse(new CallbackRouter(host, 0).setZoom(2f));
    }

    @Test
    public void scanJobRelaunchesOnCode3AndSettlesOtherwise() throws Exception {
        // Runnable::run makes the scope run launched work on the calling thread, so each deferred
        // is settled before invoke returns.
        ScanSession session = new ScanSession(new JobScope(Runnable::run));
        ContinuationHolder relaunched = new ContinuationHolder();
        // Error code 3 launches the job again, and its result QR completes the relaunched holder.
        new ScanCallback(session, new PendingResult(), relaunched, new ScanJob(() -> "QR"), 1).invoke(new ScanException(3));
        assertEquals("QR", relaunched.deferred.get());
        ContinuationHolder cancelled = new ContinuationHolder();
        // A cancellation cancels the deferred instead of failing it.
        new ScanCallback(session, new PendingResult(), cancelled, null, 1).invoke(new CancellationException());
        assertTrue(cancelled.deferred.isCancelled());
        ContinuationHolder failed = new ContinuationHolder();
        // Any other scan error completes the deferred exceptionally without cancelling it.
        new ScanCallback(session, new PendingResult(), failed, null, 1).invoke(new ScanException(2));
        assertTrue(failed.deferred.isCompletedExceptionally() && !failed.deferred.isCancelled());
    }

    @Test
    public void cameraPermissionReplies() {
        List<String> replies = new ArrayList<>();
        // Records a success as its string form and an error as its code only.
        MethodResult reply = new MethodResult() {
            @Override
            public void success(Object result) {
                replies.add(String.valueOf(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add(code);
            }

            @Override
            public void notImplemented() {
                replies.add("not implemented");
            }
        };
        // The expected list shows null answered true, a denial answered false, the pending code
        // passed through as an error, and any other code turned into the generic error.
        for (String code : new String[] {null, "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED", "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "OTHER"}) {
            new PluginHandler(new MethodResultImpl(reply), 0).reportPermissionError(code);
        }
        assertEquals(List.of("true", "false", "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "MOBILE_SCANNER_GENERIC_ERROR"), replies);
    }
}
