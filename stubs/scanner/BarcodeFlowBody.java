// Stand-in for mobile_scanner's IO coroutine body: sends the matches with the frame as JPEG, then frees bitmap and frame.
package scanner;

import android.graphics.Bitmap;

import frame.FrameProxy;

import java.io.ByteArrayOutputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class BarcodeFlowBody implements Function2 {
    private final Ref.ObjectRef bitmapRef;
    private final FrameProxy frame;
    private final ScannerSession session;
    private final List matches;

    public BarcodeFlowBody(Ref.ObjectRef bitmapRef, FrameProxy frame, ScannerSession session, List matches, Object continuation) {
        this.bitmapRef = bitmapRef;
        this.frame = frame;
        this.session = session;
        this.matches = matches;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Bitmap bitmap = (Bitmap) bitmapRef.element;
        if (bitmap == null) {
            session.listener.onBarcodes(matches, null, frame.width, frame.height);
        } else {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
            session.listener.onBarcodes(matches, jpeg.toByteArray(), bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
        }
        frame.close();
        return Unit.INSTANCE;
    }
}
