// Stand-in for the Flutter engine's MethodCall (obfuscated O4.m_2): one method call received on a channel.
package app.channel;

import java.util.Map;

public final class CommandRequest {
    public final String method;
    public final Object arguments;

    public CommandRequest(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
