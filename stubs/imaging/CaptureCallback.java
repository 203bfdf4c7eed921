// Stand-in for a no-argument "done" callback.
package imaging;

public interface CaptureCallback {
    void onDone();
}
