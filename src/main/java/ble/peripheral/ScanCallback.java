/*
 * One Function1 with three unrelated behaviours, chosen by kind, over four untyped slots. Kind 0
 * records whether a device advertises any wanted UUID, then releases a latch. Kind 1 handles the
 * end of a scan job: it restarts the flow on one specific ScanException code, and otherwise
 * settles the caller's deferred by cancelling, failing or completing it. Any other kind filters a
 * frame's barcode results, dropping repeats and barcodes outside the scan window, then hands the
 * matches to the listener or to a worker-pool coroutine and manages the frame and bitmap.
 */
package ble.peripheral;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function1;

import kotlin.math.MathKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import coroutines.Completion;
import coroutines.Coroutines;
import coroutines.PendingResult;
import coroutines.SharedContexts;
import frame.FrameProxy;
import frame.ScanException;
import media.FrameInfo;
import media.RotationInfo;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import scan.ContinuationHolder;
import scan.ScanFlowBody;
import scan.ScanJob;
import scan.ScanSession;
import scanner.BarcodeFlowBody;
import scanner.BarcodeMapper;
import scanner.ScannerSession;
import scheduling.WorkerPool;
import scheduling.WorkerScheduler;
import settings.BarcodeMode;
import source.FrameSource;

public final class ScanCallback implements Function1 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Chooses the branch and how the slots are cast. Kind 0 expects map, device, latch, UUID list;
     * kind 1 session, pending result, holder, job; any other kind scanner session, frame, image,
     * bitmap reference.
     */
    public final int kind;

    public ScanCallback(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unitValue = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                Map map = (LinkedHashMap) this.first;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) this.second;
                CountDownLatch countDownLatch = (CountDownLatch) this.third;
                List wantedUuids = (List) this.fourth;
                List list = (List) obj;
                int i = PeripheralController.SEQUENCE;
                String address = bluetoothDevice.getAddress();
                // true when any advertised UUID is one of the wanted ones
                boolean z = false;
                // A null or empty advertised list records false; the first wanted UUID found ends
                // the search.
                if (list != null && !list.isEmpty()) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (wantedUuids.contains((String) iterator.next())) {
                            z = true;
                            break;
                        }
                    }
                }
                // The map is written before countDown, so a thread released from await on the
                // latch sees this device's entry.
                map.put(address, Boolean.valueOf(z));
                countDownLatch.countDown();
                break;
            }
            case 1: {
                ScanSession scanSession = (ScanSession) this.first;
                PendingResult pendingResult = (PendingResult) this.second;
                ContinuationHolder continuationHolder = (ContinuationHolder) this.third;
                ScanJob scanJob = (ScanJob) this.fourth;
                Throwable th = (Throwable) obj;
                // A ScanException whose code is 3 launches the scan flow again with the same
                // session, job and holder, and leaves the deferred open instead of settling it.
                if ((th instanceof ScanException) && ((ScanException) th).code == 3) {
                    Coroutines.launch(scanSession.scanner.scope, null, new ScanFlowBody(scanSession, scanJob, continuationHolder, null), 3);
                } else {
                    Completion completion = continuationHolder.deferred;
                    Intrinsics.checkParameterIsNotNull(pendingResult, "<this>");
                    // A null throwable means normal completion with the pending result. A
                    // CancellationException cancels the deferred, and any other throwable fails
                    // it.
                    if (th != null) {
                        if (th instanceof CancellationException) {
                            completion.cancel((CancellationException) th);
                        } else {
                            completion.fail(th);
                        }
                    } else {
                        completion.complete(pendingResult.getResult());
                    }
                }
                break;
            }
            default: {
                ScannerSession barcodeScanState = (ScannerSession) this.first;
                FrameProxy frameProxy = (FrameProxy) this.second;
                int height = frameProxy.height;
                int width = frameProxy.width;
                InputImage inputImage = (InputImage) this.third;
                Ref.ObjectRef refHolder = (Ref.ObjectRef) this.fourth;
                List list2 = (List) obj;
                // In NO_DUPLICATES mode, the non-null raw values are compared with the previous
                // list. An exact match, including order, drops the frame and closes it.
                if (barcodeScanState.mode == BarcodeMode.NO_DUPLICATES) {
                    Intrinsics.checkNotNull(list2);
                    ArrayList rawValues = new ArrayList();
                    Iterator iterator2 = list2.iterator();
                    while (iterator2.hasNext()) {
                        String rawValue = ((Barcode) iterator2.next()).getRawValue();
                        if (rawValue != null) {
                            rawValues.add(rawValue);
                        }
                    }
                    List currentValues = CollectionsKt.toList(rawValues);
                    // For example, a previous [A, B] and a current [A, B] are dropped, while a
                    // current [B, A] passes.
                    if (currentValues.equals(barcodeScanState.lastValues)) {
                        frameProxy.close();
                        return unitValue;
                    }
                    // An empty result never replaces lastValues. So [A], then [], then [A] drops
                    // the third frame, because lastValues is still [A].
                    if (!currentValues.isEmpty()) {
                        barcodeScanState.lastValues = currentValues;
                    }
                }
                // keep only barcodes whose corners all lie inside the scan window
                ArrayList matches = new ArrayList();
                barcodes:
                for (Barcode barcode : (List<Barcode>) list2) {
                    // Without a scan window, every barcode passes and is converted.
                    List scanWindow = barcodeScanState.scanWindow;
                    if (scanWindow == null) {
                        Intrinsics.checkNotNull(barcode);
                        matches.add(BarcodeMapper.convert(barcode));
                        continue;
                    }
                    Intrinsics.checkNotNull(barcode);
                    Point[] cornerPoints = barcode.getCornerPoints();
                    // When a window is set, a barcode with no corner points is skipped.
                    if (cornerPoints != null) {
                        float f;
                        int left;
                        float f2;
                        int top;
                        try {
                            int rotationDegrees = frameProxy.info.getRotationDegrees();
                            // Window fractions scale against the frame's upright size, so width
                            // and height swap at 90 or 270 degrees. For example, a 640x480 frame
                            // rotated 90 gives 480 by 640, and the window [0.25, 0.25, 0.75, 0.75]
                            // becomes Rect(120, 160, 360, 480).
                            int i3 = rotationDegrees % 180 == 0 ? width : height;
                            int i4 = rotationDegrees % 180 == 0 ? height : width;
                            float floatValue = ((Number) scanWindow.get(0)).floatValue();
                            f = i3;
                            left = MathKt.roundToInt(floatValue * f);
                            float floatValue2 = ((Number) scanWindow.get(1)).floatValue();
                            f2 = i4;
                            top = MathKt.roundToInt(floatValue2 * f2);
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        try {
                            int right = MathKt.roundToInt(((Number) scanWindow.get(2)).floatValue() * f);
                            int bottom = MathKt.roundToInt(((Number) scanWindow.get(3)).floatValue() * f2);
                            Rect rect = new Rect(left, top, right, bottom);
                            // Every corner must lie inside the rectangle, or the whole barcode is
                            // skipped. Rect.contains includes left and top but excludes right and
                            // bottom.
                            for (Point point : cornerPoints) {
                                if (!rect.contains(point.x, point.y)) {
                                    continue barcodes;
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        matches.add(BarcodeMapper.convert(barcode));
                    }
                }
                // If no barcode survives, the frame is closed and nothing is reported.
                if (matches.isEmpty()) {
                    frameProxy.close();
                } else {
                    FrameSource frameSource = barcodeScanState.rotationSource;
                    FrameInfo frameInfo;
                    int rotation;
                    // The reporting rotation comes from the session's rotation source, not the
                    // frame, and is 0 when there is no source or no current info.
                    if (frameSource != null && (frameInfo = frameSource.current()) != null) {
                        rotation = ((RotationInfo) frameInfo).getRotationDegrees();
                    } else {
                        rotation = 0;
                    }
                    boolean z = rotation % 180 == 0;
                    if (!barcodeScanState.closed) {
                        // The reported image size swaps width and height at 90 or 270 degrees, to
                        // match the upright orientation used for the window.
                        barcodeScanState.listener.onBarcodes(matches, null, z ? inputImage.getWidth() : inputImage.getHeight(), z ? inputImage.getHeight() : inputImage.getWidth());
                        // The bitmap in the shared reference is recycled only after the listener
                        // returns, and the frame is closed last.
                        Bitmap bitmap = (Bitmap) refHolder.element;
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        frameProxy.close();
                    } else {
                        WorkerScheduler workerScheduler = SharedContexts.DEFAULT;
                        // When the session is closed, the matches, frame, session and bitmap
                        // reference are handed to a coroutine on the shared worker pool, and this
                        // branch neither closes nor recycles anything.
                        Coroutines.launch(Coroutines.scopeFor(WorkerPool.shared), null, new BarcodeFlowBody(refHolder, frameProxy, barcodeScanState, matches, null), 3);
                    }
                }
                break;
            }
        }
        return unitValue;
    }
}
