// Stand-in for the Flutter engine's MethodChannel.Result (obfuscated O4.o_2): the reply to one method call.
package app.channel;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
