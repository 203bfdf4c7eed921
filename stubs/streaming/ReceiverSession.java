// Stand-in for media3 RtspClient.MessageListener's follow-ups to DESCRIBE and PAUSE replies.
package streaming;

import android.net.Uri;

import java.util.Map;

import rtsp.ResponseEvent;
import rtsp.RtspParser;
import rtsp.RtspSession;

public final class ReceiverSession {
    /** The RtspSession. */
    public final Object owner;

    public ReceiverSession(RtspSession owner) {
        this.owner = owner;
    }

    /** Queues one track per SDP media description (its control URL) and starts the setup. */
    public void onDescribeResponse(ResponseEvent response) {
        RtspSession session = (RtspSession) owner;
        String contentBase = response.headers.header("Content-Base");
        Uri base = contentBase != null ? Uri.parse(contentBase) : session.uri;
        for (Map<String, String> media : response.sdp.media) {
            String control = media.get("control");
            session.pendingTracks.add(control == null || control.equals("*") ? base : RtspParser.resolve(base, control));
        }
        if (session.pendingTracks.isEmpty()) {
            session.sessionListener.onSessionError("No playable track.", null);
            return;
        }
        session.setupNext();
    }

    /** PAUSE done: the session is ready again, and a pending seek plays from its position. */
    public void acknowledge() {
        RtspSession session = (RtspSession) owner;
        session.state = 1;
        if (session.pendingSeekUs != -9223372036854775807L) {
            session.play(session.pendingSeekUs / 1000);
        }
    }
}
