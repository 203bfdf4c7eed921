/*
 * Registers a real PelvaLinService binder with the shadow application, so the MainActivity built
 * afterwards binds to it during setup. The voice channel's getStatus reply must then show the
 * service bound, the engine name and a stopped state.
 */
package com.dradera.qibanxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.channel.RecordingResult;

import com.dradera.qibanxing.voice.PelvaLinService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void voiceChannelAnswersWithTheBoundServiceStatus() {
        Application app = RuntimeEnvironment.getApplication();
        PelvaLinService service = Robolectric.buildService(PelvaLinService.class).create().get();
        // Any bindService for this component now receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PelvaLinService.class), service.onBind(new Intent(app, PelvaLinService.class)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the service connection callback run, so the activity holds the service before the
        // status query.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> reply = new ArrayList<>();
        activity.messenger.invokeMethod(MainActivity.VOICE_CHANNEL, "getStatus", null, new RecordingResult(reply));
        // The status reply is posted to the main looper, so it only appears after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> status = (Map<?, ?>) reply.get(0);
        assertEquals(true, status.get("serviceBound"));
        assertEquals("sherpa_onnx", status.get("engine"));
        assertEquals("stopped", status.get("state"));
    }
}
