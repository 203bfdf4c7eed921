// Stand-in for the Flutter engine's MethodChannel.MethodCallHandler (obfuscated O4.n_2).
package app.channel;

public interface MethodCallHandler {
    void onMethodCall(CommandRequest call, MethodResult result) throws Exception;
}
