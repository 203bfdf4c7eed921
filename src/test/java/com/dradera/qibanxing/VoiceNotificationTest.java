/*
 * Builds MainActivity against a bindable PelvaLinService with microphone permission granted, then
 * drives the voice channel. The first test checks the ongoing notification that appears while
 * listening and goes away on stop. The second kills the bound service and checks that the activity
 * binds a new instance and resumes listening, reporting the recovery on the voice events channel.
 */
package com.dradera.qibanxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import app.channel.MethodResult;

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
public class VoiceNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent bindIntent = new Intent(app, PelvaLinService.class);
    private final ComponentName component = new ComponentName(app, PelvaLinService.class);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * Field initializers run before the constructor body, so this service is registered for
     * binding before the activity below is built and binds.
     */
    private final PelvaLinService service = bindable();
    private final MainActivity activity;

    public VoiceNotificationTest() {
        // Unbinding then fires no disconnect callback, so the only disconnects are the ones the
        // rebind test triggers itself.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // The audio permission lets startListening proceed rather than be refused.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Completes the service connection before any test calls the channel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listeningPostsANotificationThatOpensTheActivity() throws Exception {
        // The engine's outcome arrives through the main looper, which stays paused until the checks are done.
        call("startListening");
        // While listening, the notification with id 9001 is posted on the voice wake channel.
        Notification notification = shadowOf(notifications).getNotification(9001);
        assertEquals("qibanxing_voice_wake", notification.getChannelId());
        assertEquals(2131165300, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Sending the content intent must open MainActivity with exactly the clear-top and
        // single-top flags.
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());

        call("stop");
        // Stopping removes the notification.
        assertNull(shadowOf(notifications).getNotification(9001));
    }

    @Test
    public void aKilledServiceIsReboundWithListeningRestored() {
        List<Object> events = new ArrayList<>();
        activity.messenger.listen(MainActivity.VOICE_EVENTS_CHANNEL, events::add);
        call("startListening");
        // Lets the start events arrive, then clears them so the list holds only what the rebind
        // produces.
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();

        service.listener = null;
        service.onDestroy();
        // The replacement instance is registered before the disconnect, so the rebind that follows
        // receives it.
        PelvaLinService fresh = bindable();
        // Iterates over a copy, because handling the disconnect can bind again and change the live
        // list of connections.
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceDisconnected(component);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The new service's own later outcome may follow; the first events are the recovery's.
        assertSame(fresh, activity.voiceService.service);
        // The recovery first reports the lost service, then a "starting" value, then a state
        // event.
        assertEquals("VOICE_SERVICE_DISCONNECTED", ((Map<?, ?>) events.get(0)).get("code"));
        assertEquals("starting", ((Map<?, ?>) events.get(1)).get("value"));
        assertEquals("state", ((Map<?, ?>) events.get(2)).get("type"));
    }

    /** A service instance that the next bind gets, as the system hands out a new one after a process death. */
    private PelvaLinService bindable() {
        PelvaLinService instance = Robolectric.buildService(PelvaLinService.class, bindIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(component, instance.onBind(bindIntent));
        return instance;
    }

    /**
     * Success is ignored, while an error or notImplemented fails the test with the error code or
     * the method name.
     */
    private void call(String method) {
        activity.messenger.invokeMethod(MainActivity.VOICE_CHANNEL, method, null, new MethodResult() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String code, String message, Object details) {
                throw new AssertionError(code);
            }

            @Override
            public void notImplemented() {
                throw new AssertionError(method);
            }
        });
    }
}
