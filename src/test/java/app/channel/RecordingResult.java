package app.channel;

import java.util.List;

/** Test helper: records each answer of a channel call, an error as its code. */
public final class RecordingResult implements MethodResult {
    private final List<Object> replies;

    public RecordingResult(List<Object> replies) {
        this.replies = replies;
    }

    @Override
    public void success(Object result) {
        replies.add(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        replies.add(code);
    }

    @Override
    public void notImplemented() {
        replies.add("notImplemented");
    }
}
