package listener;

import android.util.Log;
import app.pelvalin.RealtimeVoiceSession;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import org.json.JSONObject;
import socket.SocketConnection;

/**
 * Listener of the realtime voice WebSocket. Binary frames are the reply audio (24 kHz mono PCM16 LE). Text frames
 * are JSON objects picked by "type": response.audio_transcript.delta {delta} / .done {transcript}, response.done,
 * xq.client_action, error {code, message}; any "session_id" they carry becomes the session id. Callbacks of a
 * socket the session no longer holds are ignored.
 */
public final class VoiceSocketListener extends WebSocketListener {
    public final RealtimeVoiceSession session;
    public final String host;
    public final String requestId;

    public VoiceSocketListener(int kind, RealtimeVoiceSession session, String host, String requestId, boolean flag) {
        this.session = session;
        this.host = host;
        this.requestId = requestId;
    }

    private boolean isCurrent(WebSocket webSocket) {
        SocketConnection current = session.webSocket;
        // The field is null both before connect() stores the socket and after stop(), which also stops the player.
        return current != null ? current.webSocket == webSocket : session.pcmPlayer.accepting.get();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (!isCurrent(webSocket)) return;
        Log.i("SampleRealtimeVoice", "REALTIME_WS_OPEN host=" + host + " request_id=" + requestId);
        session.sessionActive = true;
        // A wake that came before the socket was up still needs its context.
        if (session.speaking && !session.contextSent) {
            session.contextSent = true;
            session.sendContextUpdate(new SocketConnection(webSocket));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (isCurrent(webSocket)) {
            session.pcmPlayer.enqueue(bytes.toByteArray());
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!isCurrent(webSocket)) return;
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (Exception e) {
            Log.w("SampleRealtimeVoice", "REALTIME_WS_BAD_MESSAGE request_id=" + requestId);
            return;
        }
        String sessionId = message.optString("session_id");
        if (!sessionId.isEmpty()) {
            session.sessionId = sessionId;
        }
        switch (message.optString("type")) {
            case "response.audio_transcript.delta":
                session.transcriptBuffer.append(message.optString("delta"));
                session.clientFactory.invoke(session.transcriptBuffer.toString(), false, session.sessionId);
                break;
            case "response.audio_transcript.done":
                session.clientFactory.invoke(message.optString("transcript", session.transcriptBuffer.toString()), true, session.sessionId);
                break;
            case "response.done":
                // The reply is complete, so the service is no longer waiting for it.
                session.playbackIdle = false;
                break;
            case "xq.client_action":
                session.audioSink.invoke(text, session.sessionId);
                break;
            case "error":
                session.errorSink.invoke(message.optString("code", "REALTIME_SERVER_ERROR"), message.optString("message"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        ended(webSocket, "REALTIME_WS_CLOSING code=" + code);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        ended(webSocket, "REALTIME_WS_CLOSED code=" + code);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (ended(webSocket, "REALTIME_WS_FAILED " + t)) {
            session.errorSink.invoke("REALTIME_SOCKET_FAILED", t.getMessage() == null ? "实时语音连接失败" : t.getMessage());
        }
    }

    /** Drops the session's hold on this socket, so the next connect() opens a fresh one. */
    private boolean ended(WebSocket webSocket, String log) {
        // connect() stores the socket under this lock; a failure that comes first waits for it.
        synchronized (session) {
            SocketConnection current = session.webSocket;
            if (current == null || current.webSocket != webSocket) return false;
            Log.i("SampleRealtimeVoice", log + " request_id=" + requestId);
            session.webSocket = null;
            session.sessionActive = false;
            session.playbackIdle = false;
            return true;
        }
    }
}
