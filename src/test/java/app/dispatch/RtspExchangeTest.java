/*
 * Plays an RTSP client session against scripted server replies. Outgoing messages land in sent as
 * lists of lines, errors and their causes in errors and causes, and PLAY start times in plays.
 * Each reply is one string split on | into lines and fed through TaskDispatcher to the
 * ReceiverSession. open() has already sent OPTIONS with CSeq 0, so every test's first reply uses
 * CSeq 0 and the requests after it use 1, 2, 3 in turn.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import auth.AuthInfo;

import collect.FrozenList;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import parsing.RtspParseException;

import rtsp.ErrorResponse;
import rtsp.RtspPlaybackException;
import rtsp.RtspSession;

import streaming.ReceiverSession;

@RunWith(RobolectricTestRunner.class)
public class RtspExchangeTest {
    private final List<List<?>> sent = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<Throwable> causes = new ArrayList<>();
    private final List<Long> plays = new ArrayList<>();
    private RtspSession session;
    private ReceiverSession receiver;

    @Before
    public void open() {
        session = new RtspSession();
        session.userAgent = "test";
        session.uri = Uri.parse("rtsp://127.0.0.1:8554/cam");
        // State 0 is before setup; a SETUP reply moves it to 1 and a PLAY reply to 2, as
        // optionsToPlay asserts.
        session.state = 0;
        session.output = sent::add;
        session.sessionListener = (message, cause) -> {
            errors.add(message);
            causes.add(cause);
        };
        session.playbackListener = (startUs, timings) -> plays.add(startUs);
        receiver = new ReceiverSession(session);
        // Method code 4 goes out as OPTIONS; elsewhere 2 is DESCRIBE and 10 is SETUP, as the
        // expected request lines and error texts show.
        send(4, Collections.emptyMap());
    }

    private void send(int method, java.util.Map<?, ?> headers) {
        session.messageSender.send(session.messageSender.createRequest(method, session.sessionId, headers, session.uri));
    }

    private void receive(String message) {
        // The -1 limit keeps trailing empty strings, so the blank line ending the headers survives
        // the split.
        new TaskDispatcher(receiver, FrozenList.copyOf(Arrays.asList(message.split("\\|", -1))), 17).run();
    }

    private List<?> last() {
        return sent.get(sent.size() - 1);
    }

    @Test
    public void optionsToPlay() {
        // A Public header listing DESCRIBE lets the client go on to DESCRIBE.
        receive("RTSP/1.0 200 OK|CSeq: 0|Public: OPTIONS, DESCRIBE, SETUP, PLAY|");
        assertEquals("DESCRIBE rtsp://127.0.0.1:8554/cam RTSP/1.0", last().get(0));
        assertTrue(last().contains("Accept: application/sdp"));
        // The empty line separates headers from the SDP body; the control attribute track1 is
        // appended to the URI for SETUP.
        receive("RTSP/1.0 200 OK|CSeq: 1||v=0|s=cam|m=video 0 RTP/AVP 96|a=control:track1");
        assertEquals("SETUP rtsp://127.0.0.1:8554/cam/track1 RTSP/1.0", last().get(0));
        // timeout=30 seconds becomes 30,000 ms, and the Session id is carried into PLAY.
        receive("RTSP/1.0 200 OK|CSeq: 2|Session: 4F2A91;timeout=30|Transport: RTP/AVP/TCP;unicast;interleaved=0-1|");
        assertEquals(1, session.state);
        assertEquals(30_000, session.timeoutMs);
        assertEquals("PLAY rtsp://127.0.0.1:8554/cam RTSP/1.0", last().get(0));
        assertTrue(last().contains("Session: 4F2A91"));
        // npt=2.5 seconds reaches the playback listener as 2,500,000 microseconds.
        receive("RTSP/1.0 200 OK|CSeq: 3|Session: 4F2A91|Range: npt=2.5-|RTP-Info: url=track1;seq=7;rtptime=90|");
        assertEquals(2, session.state);
        assertEquals(Arrays.asList(2_500_000L), plays);
        int count = sent.size();
        // Idling 15 s, within the 30 s session timeout, yields exactly one OPTIONS keep-alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15_000));
        assertEquals(count + 1, sent.size());
        assertEquals("OPTIONS rtsp://127.0.0.1:8554/cam RTSP/1.0", last().get(0));
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void peerRequestsAreRefusedAndCSeqNeverGoesBack() {
        // A request from the server is answered 405, echoing its CSeq 7.
        receive("GET_PARAMETER rtsp://127.0.0.1:8554/cam RTSP/1.0|CSeq: 7|");
        assertEquals(Arrays.asList("RTSP/1.0 405 Method Not Allowed", "User-Agent: test", "CSeq: 7", "", ""), last());
        // The sender's counter moves to one past the peer's CSeq, giving 8.
        assertEquals(8, session.messageSender.number);
        receive("SET_PARAMETER rtsp://127.0.0.1:8554/cam RTSP/1.0|CSeq: 2|");
        // A lower peer CSeq of 2 leaves the counter at 8.
        assertEquals(8, session.messageSender.number);
    }

    @Test
    public void unauthorizedIsRetriedOnceWithCredentials() {
        session.authInfo = new AuthInfo("viewer", "secret");
        // With credentials, a 401 carrying a Digest challenge resends OPTIONS with an
        // Authorization header built from the realm and nonce.
        receive("RTSP/1.0 401 Unauthorized|CSeq: 0|WWW-Authenticate: Digest realm=\"cam\", nonce=\"n1\"|");
        assertEquals("OPTIONS rtsp://127.0.0.1:8554/cam RTSP/1.0", last().get(0));
        assertTrue(last().get(3).toString().startsWith("Authorization: Digest username=\"viewer\", realm=\"cam\", nonce=\"n1\""));
        // A second 401 is not retried: it fails as OPTIONS 401 and nothing more is sent.
        receive("RTSP/1.0 401 Unauthorized|CSeq: 1|WWW-Authenticate: Digest realm=\"cam\", nonce=\"n1\"|");
        assertEquals(Arrays.asList("OPTIONS 401"), errors);
        assertEquals(2, sent.size());
    }

    @Test
    public void unauthorizedWithoutCredentialsFails() {
        // Without credentials the first 401 fails at once.
        receive("RTSP/1.0 401 Unauthorized|CSeq: 0|WWW-Authenticate: Basic realm=\"cam\"|");
        assertEquals(Arrays.asList("OPTIONS 401"), errors);
        assertEquals(1, sent.size());
    }

    @Test
    public void redirectDescribesTheNewLocation() {
        // A redirect sends DESCRIBE to the Location URI and takes its user info as credentials.
        receive("RTSP/1.0 302 Move Temporarily|CSeq: 0|Location: rtsp://u:p@127.0.0.1:8555/new|");
        assertEquals("DESCRIBE rtsp://u:p@127.0.0.1:8555/new RTSP/1.0", last().get(0));
        assertEquals("u", session.authInfo.username);
        // A 301 without a Location header fails.
        receive("RTSP/1.0 301 Move Permanently|CSeq: 1|");
        assertEquals(Arrays.asList("Redirection without new location."), errors);
    }

    @Test
    public void unsupportedTransportAsksForTcpOnlyAfterUdp() {
        send(10, Collections.singletonMap("Transport", "RTP/AVP;unicast;client_port=5000-5001"));
        // Both SETUP attempts, first UDP then TCP, end in 461; the first fails with an
        // ErrorResponse cause, the second with a plain RtspPlaybackException.
        receive("RTSP/1.0 461 Unsupported Transport|CSeq: 1|");
        send(10, Collections.singletonMap("Transport", "RTP/AVP/TCP;unicast;interleaved=0-1"));
        receive("RTSP/1.0 461 Unsupported Transport|CSeq: 2|");
        assertEquals(Arrays.asList("SETUP 461", "SETUP 461"), errors);
        assertTrue(causes.get(0) instanceof ErrorResponse);
        assertEquals(RtspPlaybackException.class, causes.get(1).getClass());
    }

    @Test
    public void otherStatusesAndUnparsableRepliesFail() {
        // CSeq 40 matches no request, so the reply is ignored and nothing more is sent.
        receive("RTSP/1.0 200 OK|CSeq: 40|");
        assertEquals(1, sent.size());
        // Public lacks DESCRIBE, giving the first error.
        receive("RTSP/1.0 200 OK|CSeq: 0|Public: OPTIONS, SETUP|");
        send(2, Collections.emptyMap());
        receive("RTSP/1.0 404 Not Found|CSeq: 1|");
        send(2, Collections.emptyMap());
        // A body without a version line fails with a parse exception as the cause's cause.
        receive("RTSP/1.0 200 OK|CSeq: 2||s=no version line");
        send(10, Collections.emptyMap());
        // This SETUP reply carries Session but no Transport; it fails with a parse cause and
        // sessionId stays null.
        receive("RTSP/1.0 200 OK|CSeq: 3|Session: 4F2A91|");
        assertEquals("DESCRIBE not supported.", errors.get(0));
        assertEquals("DESCRIBE 404", errors.get(1));
        assertTrue(causes.get(2).getCause() instanceof RtspParseException);
        assertTrue(causes.get(3).getCause() instanceof RtspParseException);
        assertNull(session.sessionId);
        assertEquals(4, errors.size());
    }
}
