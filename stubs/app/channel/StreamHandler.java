// Stand-in for the Flutter engine's EventChannel.StreamHandler (obfuscated O4.h); the argument objects are dropped.
package app.channel;

import bridge.ResponseSink;

public interface StreamHandler {
    void onListen(ResponseSink sink);

    void onCancel();
}
