// Stand-in for media3 RtspClient: session state, pending requests and the track setup / play sequence.
package rtsp;

import android.net.Uri;
import android.util.SparseArray;

import auth.AuthInfo;

import collect.MessageFactory;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Locale;

import messaging.EventSource;

import sessions.SessionListener;

public class RtspSession {
    public interface Output {
        /** Writes one message: first line, header lines, "", body. */
        void send(List<?> lines);
    }

    public interface PlaybackListener {
        void onPlay(long startUs, List<?> trackTimings);
    }

    public EventSource messageSender = new EventSource(this);
    /** CSeq -> request waiting for its reply. */
    public SparseArray<RtspRequest> pendingRequests = new SparseArray<>();
    public String userAgent;
    public String sessionId;
    public Output output;
    public SessionListener sessionListener;
    public PlaybackListener playbackListener;
    public KeepAliveTask keepAlive;
    public Uri uri;
    public AuthInfo authInfo;
    public boolean authRetried;
    public AuthChallenge authCredential;
    /** -1 not started, 0 init, 1 ready, 2 playing. */
    public int state = -1;
    public long timeoutMs = 60_000;
    public long pendingSeekUs = -9223372036854775807L;
    /** Tracks of the described session not yet set up. */
    public final ArrayDeque<Uri> pendingTracks = new ArrayDeque<>();
    private int setupCount;

    public static void fail(RtspSession session, Throwable error) {
        session.sessionListener.onSessionError(String.valueOf(error.getMessage()), error);
    }

    /** SETUP for the next track over interleaved TCP, or PLAY from the start once all are set up. */
    public void setupNext() {
        Uri track = pendingTracks.poll();
        if (track == null) {
            play(0);
            return;
        }
        int channel = 2 * setupCount++;
        String transport = "RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1);
        messageSender.send(messageSender.createRequest(10, sessionId,
                MessageFactory.create(1, new Object[]{"Transport", transport}, null), track));
    }

    public void play(long startMs) {
        String range = String.format(Locale.US, "npt=%.3f-", startMs / 1000.0);
        messageSender.send(messageSender.createRequest(6, sessionId,
                MessageFactory.create(1, new Object[]{"Range", range}, null), uri));
    }
}
