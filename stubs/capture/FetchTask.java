// Stand-in for camera2-pipe's "FetchData for PipeCameraPresence" coroutine body: completes with the camera id list.
package capture;

import java.util.Arrays;

import concurrent.ResultCompleter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import pipe.CameraPresence;

public final class FetchTask implements Function2 {
    private final CameraPresence presence;
    private final ResultCompleter completer;

    public FetchTask(CameraPresence presence, ResultCompleter completer, Object continuation) {
        this.presence = presence;
        this.completer = completer;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        try {
            completer.set(Arrays.asList(presence.manager.getCameraIdList()));
        } catch (Exception e) {
            completer.setException(e);
        }
        return Unit.INSTANCE;
    }
}
