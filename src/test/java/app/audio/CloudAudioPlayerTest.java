/*
 * Drives the cloud audio channel's playFile method on a Robolectric-built MainActivity and checks
 * the replies it records. Each test writes a cached WAV whose shadow media info gives a 1,500 ms
 * duration, calls playFile through the activity's messenger, then advances the main looper's clock
 * so the shadow player reaches its end or a scheduled error. Successes arrive in the shared
 * replies list as maps and errors as their codes, so assertions index the list in arrival order.
 * The ShadowAudioManager exposes the focus request made and the one abandoned.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import app.channel.RecordingResult;

import com.dradera.qibanxing.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CloudAudioPlayerTest {
    /**
     * Shared by every RecordingResult in one test, so reply(0), reply(1) and so on follow the
     * order in which calls were answered.
     */
    private final List<Object> replies = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the activity is resumed when playback begins;
        // the lifecycle test relies on this to pause and then stop it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A 1,500 ms WAV in the app's cache, as the media framework would report it. */
    private String download(String name) throws Exception {
        File file = new File(controller.get().getCacheDir(), name);
        // The 100 bytes only make the file exist; the duration comes from the media info
        // registered next, keyed by the canonical path.
        Files.write(file.toPath(), new byte[100]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getCanonicalPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        // Returning the canonical path keeps the key given to addMediaInfo and the path sent to
        // playFile identical; otherwise the shadow player would find no media info.
        return file.getCanonicalPath();
    }

    private void play(String path) {
        controller.get().messenger.invokeMethod(MainActivity.CLOUD_AUDIO_CHANNEL, "playFile",
                Collections.singletonMap("path", path), new RecordingResult(replies));
        // Idling runs posted work without advancing the clock, so playback has started but not
        // ended when the caller inspects replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<?, ?> reply(int index) {
        return (Map<?, ?>) replies.get(index);
    }

    @Test
    public void playFileAnswersCompletedWhenTheFileEndsAndGivesUpFocus() throws Exception {
        String path = download("a.wav");
        play(path);
        // Nothing is answered at start; the reply waits until playback ends, fails or is replaced.
        assertTrue(replies.isEmpty());
        ShadowAudioManager audio = shadowOf(controller.get().getSystemService(AudioManager.class));
        assertNotNull(audio.getLastAudioFocusRequest());

        // Advancing 1,500 ms reaches the duration set in download, which fires completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals("completed", reply(0).get("status"));
        assertEquals(path, reply(0).get("path"));
        // The abandoned request must be the very object that was requested, showing focus was
        // given back.
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void aPlayerErrorWhilePlayingFailsTheRequestAndGivesUpFocus() throws Exception {
        String path = download("a.wav");
        // Registering again for the same path replaces the info download stored, so this player
        // fails at 500 ms instead of completing at 1,500 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1500, 0);
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        play(path);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // The failure comes back as an error, which RecordingResult stores as its code alone.
        assertEquals(List.of("AUDIO_PLAYBACK_FAILED"), replies);
        ShadowAudioManager audio = shadowOf(controller.get().getSystemService(AudioManager.class));
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void secondPlayFileReplacesTheFirstAndPlays() throws Exception {
        String first = download("a.wav");
        String second = download("b.wav");
        play(first);
        play(second);
        // The first request is answered as soon as the second arrives, before any time passes; the
        // second stays pending.
        assertEquals("replaced", reply(0).get("status"));
        assertEquals("new_playback_request", reply(0).get("reason"));
        assertEquals(first, reply(0).get("path"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertEquals("completed", reply(1).get("status"));
        assertEquals(second, reply(1).get("path"));
    }

    @Test
    public void activityStopStopsPlaybackAndDestroyDisposesThePlayer() throws Exception {
        String path = download("a.wav");
        play(path);
        // pause().stop() walks the lifecycle in order from resumed; stopping answers the pending
        // request with reason activity_stopped.
        controller.pause().stop();
        assertEquals("activity_stopped", reply(0).get("reason"));

        play(path);
        controller.destroy();
        // Destroy answers the second pending request as disposed.
        assertEquals("disposed", reply(1).get("status"));
        assertEquals("engine_cleanup", reply(1).get("reason"));

        play(path);
        // After destroy, a new call fails at once with an error code instead of waiting for
        // playback.
        assertEquals("AUDIO_PLAYBACK_DISPOSED", replies.get(2));
    }
}
