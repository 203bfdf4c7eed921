// Stand-in for the Flutter engine's EventChannel.EventSink (obfuscated O4.g_2): carries one event back to the listener.
package bridge;

public interface ResponseSink {
    void send(Object event);
}
