// Stand-in for two media3 RTSP roles R8 merged under one name: RtspClient.MessageSender and RtspResponse.
package messaging;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rtsp.RtspMessage;
import rtsp.RtspParser;
import rtsp.RtspRequest;
import rtsp.RtspSession;

import support.Holder;

public final class EventSource {
    /** Sender: the next CSeq. Response: the status code. */
    public int number;
    /** Response: the RtspMessage headers. */
    public Object content;
    /** Sender: the owning RtspSession. Response: the body. */
    public Object payload;
    private RtspRequest lastRequest;

    public EventSource(RtspSession owner) {
        payload = owner;
    }

    public EventSource(int status, RtspMessage headers, String body) {
        number = status;
        content = headers;
        payload = body;
    }

    /** A request with User-Agent, CSeq, Session (if any), Authorization (if challenged) and the extra headers. */
    public RtspRequest createRequest(int method, String sessionId, Map<?, ?> extraHeaders, Uri uri) {
        RtspSession session = (RtspSession) payload;
        Holder headers = new Holder(session.userAgent, sessionId, number++);
        if (session.authCredential != null && session.authInfo != null) {
            headers.add("Authorization", session.authCredential.authorize(session.authInfo, uri, method));
        }
        extraHeaders.forEach((name, value) -> headers.add((String) name, (String) value));
        return new RtspRequest(uri, method, new RtspMessage(headers), "");
    }

    public void send(RtspRequest request) {
        RtspSession session = (RtspSession) payload;
        session.pendingRequests.put(Integer.parseInt(request.message.header("CSeq")), request);
        lastRequest = request;
        List<String> lines = new ArrayList<>();
        lines.add(RtspParser.methodName(request.method) + " " + request.uri + " RTSP/1.0");
        request.message.headers.map.forEach((name, values) -> {
            for (Object value : values) {
                lines.add(name + ": " + value);
            }
        });
        lines.add("");
        lines.add(request.body);
        session.output.send(lines);
    }

    /** Sends the last request again with a fresh CSeq, the current session id and authorization. */
    public void retryLast() {
        RtspSession session = (RtspSession) payload;
        Map<String, String> extra = new LinkedHashMap<>();
        lastRequest.message.headers.map.forEach((name, values) -> {
            if (!List.of("CSeq", "User-Agent", "Session", "Authorization").contains(name)) {
                extra.put(name, (String) values.get(values.size() - 1));
            }
        });
        send(createRequest(lastRequest.method, session.sessionId, extra, lastRequest.uri));
    }
}
