// Stand-in for the camera2-pipe capture-callback type TaskDispatcher kind 27 receives.
package observe;

public interface CaptureHost {
}
