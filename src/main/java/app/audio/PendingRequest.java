package app.audio;

import app.messaging.MethodResultImpl;

/** The in-flight playFile call: its generation token, canonical path and the result to answer once. */
public final class PendingRequest {
    public final long token;
    public final String path;
    public final MethodResultImpl result;

    public PendingRequest(long token, String path, MethodResultImpl result) {
        this.token = token;
        this.path = path;
        this.result = result;
    }
}
