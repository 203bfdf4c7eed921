// Stand-in for OkHttp's RealWebSocket as the app uses it (obfuscated Y5.f_2): hands on to okhttp3.WebSocket.
package socket;

import okhttp3.WebSocket;

import okio.ByteString;

public final class SocketConnection {
    public final WebSocket webSocket;

    public SocketConnection(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    /** Opcode 1 sends a text frame, any other a binary frame. */
    public boolean sendFrame(int opcode, ByteString data) {
        return opcode == 1 ? webSocket.send(data.utf8()) : webSocket.send(data);
    }

    public boolean sendText(String text) {
        return webSocket.send(text);
    }

    public boolean close(int code, String reason) {
        return webSocket.close(code, reason);
    }
}
