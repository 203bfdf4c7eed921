/*
 * Turns player state changes into session events. Kind 0 logs a start and publishes "speaking";
 * any other kind logs a stop and publishes "playback_idle". Both publish through the session's
 * eventSink with the session's sessionId as it is at the moment of the call.
 */
package app.pelvalin;

import android.util.Log;

public final class PlaybackStateCallback implements r5.a_2 {
    public final int kind;
    public final RealtimeVoiceSession session;

    public PlaybackStateCallback(RealtimeVoiceSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object a() {
        // Only 0 selects the speaking branch. Kind 1 and any other value fall to default and
        // report idle.
        switch (kind) {
            case 0 -> {
                RealtimeVoiceSession current = session;
                Log.i("SampleRealtimeVoice", "REALTIME_PLAYBACK_STARTED");
                // sessionId is read when the callback runs, not when it was created, so later
                // changes to the id are picked up.
                current.eventSink.e("speaking", current.sessionId);
            }

            default -> {
                RealtimeVoiceSession current = session;
                Log.i("SampleRealtimeVoice", "REALTIME_PLAYBACK_STOPPED");
                current.eventSink.e("playback_idle", current.sessionId);
            }

        }
        return kotlin.Unit.INSTANCE;
    }
}
