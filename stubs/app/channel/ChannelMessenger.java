// Stand-in for the Flutter engine's binary messenger: hands a call on a named channel to its handler, on the main thread.
package app.channel;

import android.os.Handler;
import android.os.Looper;

import app.messaging.MethodResultImpl;

import bridge.ResponseSink;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes arguments and replies as Java objects with no message codec, unlike the Flutter engine,
 * which encodes them to bytes; a call made off the main thread is posted to it.
 */
public final class ChannelMessenger {
    private final Map<String, MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, StreamHandler> streamHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    public void setStreamHandler(String channel, StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /** A channel without a handler answers notImplemented; a thrown exception becomes error("error", message, null). */
    public void invokeMethod(String channel, String method, Object arguments, MethodResult reply) {
        runOnMainThread(() -> {
            MethodResultImpl result = new MethodResultImpl(reply);
            MethodCallHandler handler = methodHandlers.get(channel);
            if (handler == null) {
                result.notImplemented();
                return;
            }
            try {
                handler.onMethodCall(new CommandRequest(method, arguments), result);
            } catch (Exception e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }

    public void listen(String channel, ResponseSink sink) {
        runOnMainThread(() -> streamHandlers.get(channel).onListen(sink));
    }

    public void cancel(String channel) {
        runOnMainThread(() -> streamHandlers.get(channel).onCancel());
    }

    private void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
