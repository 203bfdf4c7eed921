package app.pelvalin;

import android.util.Log;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 reports playback start as "speaking"; every other kind reports "playback_idle". Both send
 * the session's sessionId as it is at call time.
 */
public final class PlaybackStateCallback implements Function0 {
    public final int kind;
    public final RealtimeVoiceSession session;

    public PlaybackStateCallback(RealtimeVoiceSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                RealtimeVoiceSession current = session;
                Log.i("SampleRealtimeVoice", "REALTIME_PLAYBACK_STARTED");
                current.eventSink.invoke("speaking", current.sessionId);
            }

            default -> {
                RealtimeVoiceSession current = session;
                Log.i("SampleRealtimeVoice", "REALTIME_PLAYBACK_STOPPED");
                current.eventSink.invoke("playback_idle", current.sessionId);
            }

        }
        return Unit.INSTANCE;
    }
}
