package com.dradera.qibanxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.channel.MethodResult;

import com.dradera.qibanxing.voice.PelvaLinService;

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
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PelvaLinService.class), service.onBind(new Intent(app, PelvaLinService.class)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Object[] reply = new Object[1];
        activity.messenger.invokeMethod(MainActivity.VOICE_CHANNEL, "getStatus", null, new MethodResult() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = code;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> status = (Map<?, ?>) reply[0];
        assertEquals(true, status.get("serviceBound"));
        assertEquals("sherpa_onnx", status.get("engine"));
        assertEquals("stopped", status.get("state"));
    }
}
