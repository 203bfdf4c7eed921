package com.dradera.qibanxing.examples;

import android.graphics.Point;

import app.callbacks.CallbackRouter;
import app.channel.MethodResult;
import app.messaging.MethodResultImpl;
import app.voice.PluginHandler;

import ble.peripheral.ScanCallback;

import cam.CameraHandle;
import camera.ZoomControlImpl;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import coroutines.Completion;
import coroutines.PendingResult;

import frame.FrameProxy;
import frame.ScanException;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import media.RotationInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import scan.ContinuationHolder;
import scan.ScanJob;
import scan.ScanSession;

import scanner.ScannerHost;
import scanner.ScannerSession;

import scope.JobScope;

import settings.BarcodeMode;

/**
 * Plays the barcode scanner plugin's caller (its handler, ML Kit's detection task and the camera)
 * under Robolectric. Each line of the file named on the command line is one case ('#' starts a
 * comment); each prints one line:
 * <pre>
 * frame WxH ROTATION WINDOW SPEED [closed] [RAW@X:Y,X:Y,X:Y,X:Y ...]
 *     ML Kit found these barcodes (raw value, corner points) in a frame of that size and rotation
 *     (0, 90, 180, 270). WINDOW is left,top,right,bottom as fractions, or none. SPEED is
 *     NO_DUPLICATES, NORMAL or UNRESTRICTED; closed sets the scanner's closed flag. One scanner
 *     serves all frame lines, so NO_DUPLICATES compares a frame with the one before.
 * failure [MESSAGE]                ML Kit's detection task fails (no MESSAGE: a null message)
 * zoom RATIO camera|nocamera       ML Kit suggests a zoom ratio
 * job OUTCOME...                   a scan job ends with value=V, cancel, error=MESSAGE or code=N
 *                                  (a ScanException); after code=3 the relaunched attempt ends
 *                                  with the next OUTCOME
 * permission granted|CODE          the camera permission reply (CODE: the plugin's error code)
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScannerExample {
    private final ScannerSession scanner = new ScannerSession();
    private final List<String> heard = new ArrayList<>();

    public static void main(String[] args) {
        System.setProperty("example.cases", args[0]);
        Result result = new JUnitCore().run(ScannerExample.class);
        // An unreadable line is told by its message and cause; anything else with its trace.
        result.getFailures().forEach(failure -> System.err.println(failure.getException() instanceof IllegalArgumentException
                ? failure.getMessage() + " (" + failure.getException().getCause() + ")" : failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Thread caller = Thread.currentThread();
        scanner.listener = (barcodes, image, width, height) -> {
            List<Object> values = new ArrayList<>();
            for (Object barcode : barcodes) {
                values.add(((Map) barcode).get("rawValue"));
            }
            hear("reported " + values + " at " + width + "x" + height + (image == null ? "" : " with image")
                    + (Thread.currentThread() == caller ? "" : " on a worker thread"));
        };
        scanner.onError = message -> {
            hear("error \"" + message + "\"");
            return Unit.INSTANCE;
        };
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("example.cases")));
        for (int n = 1; n <= lines.size(); n++) {
            String[] words = lines.get(n - 1).trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            heard.clear();
            try {
                System.out.println(words[0] + ": " + runCase(words));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                throw new IllegalArgumentException("line " + n + " unreadable: " + lines.get(n - 1), e);
            }
        }
    }

    private String runCase(String[] w) throws Exception {
        switch (w[0]) {
            case "frame": {
                String[] size = w[1].split("x");
                int width = Integer.parseInt(size[0]);
                int height = Integer.parseInt(size[1]);
                int rotation = Integer.parseInt(w[2]);
                scanner.scanWindow = w[3].equals("none") ? null : parseWindow(w[3]);
                scanner.mode = BarcodeMode.valueOf(w[4]);
                int first = 5;
                scanner.closed = w.length > first && w[first].equals("closed");
                if (scanner.closed) {
                    first++;
                }
                List<Barcode> barcodes = new ArrayList<>();
                for (String code : Arrays.copyOfRange(w, first, w.length)) {
                    barcodes.add(parseBarcode(code));
                }
                RotationInfo info = () -> rotation;
                scanner.rotationSource = () -> info;
                FrameProxy frame = new FrameProxy(width, height, info);
                ScanCallback filter = new ScanCallback(scanner, frame, new InputImage(width, height), new Ref.ObjectRef(), 2);
                // ML Kit's task: the success listener, then the completion listener.
                return task(() -> new CallbackRouter(filter, 23).onResult(barcodes), frame);
            }
            case "failure": {
                String message = w.length > 1 ? String.join(" ", Arrays.copyOfRange(w, 1, w.length)) : null;
                return task(() -> new CallbackRouter(scanner, 24).onFailure(new Exception(message)), null);
            }
            case "zoom": {
                float ratio = Float.parseFloat(w[1]);
                ZoomControlImpl control = new ZoomControlImpl();
                if (!w[2].equals("camera") && !w[2].equals("nocamera")) {
                    throw new IllegalArgumentException(w[2]);
                }
                scanner.camera = w[2].equals("camera") ? new CameraHandle(control) : null;
                ScannerHost host = new ScannerHost();
                host.session = scanner;
                // setZoom does not look at the mode.
                boolean applied = new CallbackRouter(host, 0).setZoom(ratio);
                return applied + ", camera zoom ratio " + control.zoomRatio;
            }
            case "job": {
                List<Object[]> outcomes = new ArrayList<>();
                for (String outcome : Arrays.copyOfRange(w, 1, w.length)) {
                    outcomes.add(parseOutcome(outcome));
                }
                Object[] last = outcomes.get(outcomes.size() - 1);
                if (last[1] instanceof ScanException && ((ScanException) last[1]).code == 3) {
                    throw new IllegalArgumentException("code=3 needs an outcome for the relaunched attempt");
                }
                return endJob(outcomes.iterator());
            }
            case "permission": {
                String[] reply = new String[1];
                // reportPermissionError does not look at the kind.
                PluginHandler handler = new PluginHandler(new MethodResultImpl(new MethodResult() {
                    @Override
                    public void success(Object result) {
                        reply[0] = "success " + result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply[0] = "error " + code + " \"" + message + "\"";
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "not implemented";
                    }
                }), 0);
                handler.reportPermissionError(w[1].equals("granted") ? null : w[1]);
                return reply[0];
            }
            default:
                throw new IllegalArgumentException("unknown case " + w[0]);
        }
    }

    /** Runs one listener of ML Kit's detection task, then its completion listener; says what was heard. */
    private String task(Runnable listener, FrameProxy frame) throws InterruptedException {
        boolean[] closed = new boolean[1];
        listener.run();
        // With the closed flag the work goes to a worker thread; wait for it to close the frame.
        for (int i = 0; frame != null && !frame.closed && i < 500; i++) {
            Thread.sleep(10);
        }
        // onComplete does not look at the mode; the task itself is never read.
        new CallbackRouter((BarcodeScanner) () -> closed[0] = true, 0).onComplete(() -> null);
        synchronized (heard) {
            if (heard.isEmpty()) {
                heard.add("nothing reported");
            }
            return String.join(", ", heard) + (frame == null ? "" : frame.closed ? ", frame closed" : ", frame open")
                    + (closed[0] ? ", scanner closed" : ", scanner open");
        }
    }

    private String endJob(Iterator<Object[]> outcomes) throws Exception {
        ContinuationHolder holder = new ContinuationHolder();
        ScanSession session = new ScanSession(new JobScope(Runnable::run));
        int[] attempts = {1};
        ScanJob job = new ScanJob(() -> {
            attempts[0]++;
            Object[] outcome = outcomes.next();
            if (outcome[1] != null) {
                throw ScannerExample.<RuntimeException>sneaky((Throwable) outcome[1]);
            }
            return outcome[0];
        });
        Object[] outcome = outcomes.next();
        PendingResult pending = new PendingResult();
        pending.result = outcome[0];
        new ScanCallback(session, pending, holder, job, 1).invoke(outcome[1]);
        Completion deferred = holder.deferred;
        String after = " after " + attempts[0] + (attempts[0] == 1 ? " attempt" : " attempts");
        try {
            return "completed " + deferred.get() + after;
        } catch (CancellationException e) {
            return "cancelled \"" + e.getMessage() + "\"" + after;
        } catch (ExecutionException e) {
            return "failed " + e.getCause() + after;
        }
    }

    /** An outcome as {value, throwable}. */
    private static Object[] parseOutcome(String outcome) {
        String[] kv = outcome.split("=", 2);
        switch (kv[0]) {
            case "value":
                return new Object[] {kv[1], null};
            case "cancel":
                return new Object[] {null, new CancellationException("scan cancelled")};
            case "error":
                return new Object[] {null, new IllegalStateException(kv[1])};
            case "code":
                return new Object[] {null, new ScanException(Integer.parseInt(kv[1]))};
            default:
                throw new IllegalArgumentException("unknown outcome " + outcome);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }

    private static List<Float> parseWindow(String text) {
        List<Float> window = new ArrayList<>();
        for (String part : text.split(",")) {
            window.add(Float.parseFloat(part));
        }
        if (window.size() != 4) {
            throw new IllegalArgumentException("window needs 4 fractions: " + text);
        }
        return window;
    }

    private static Barcode parseBarcode(String text) {
        String[] parts = text.split("@", 2);
        String[] corners = parts[1].split(",");
        Point[] points = new Point[corners.length];
        for (int i = 0; i < corners.length; i++) {
            String[] xy = corners[i].split(":");
            points[i] = new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        }
        return new Barcode(parts[0], points);
    }

    private void hear(String what) {
        synchronized (heard) {
            heard.add(what);
        }
    }
}
