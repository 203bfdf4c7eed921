// Stand-in for the Flutter engine's concrete method-call result (obfuscated N4.s_2): forwards the one reply to the caller.
package app.messaging;

import app.channel.MethodResult;

/**
 * Forwards each reply as a Java object, with none of the Flutter engine's codec encoding.
 */
public final class MethodResultImpl implements MethodResult {
    private final MethodResult reply;
    private boolean replied;

    public MethodResultImpl(MethodResult reply) {
        this.reply = reply;
    }

    private synchronized void markReplied() {
        if (replied) {
            throw new IllegalStateException("Reply already submitted");
        }
        replied = true;
    }

    @Override
    public void success(Object result) {
        markReplied();
        reply.success(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        markReplied();
        reply.error(code, message, details);
    }

    @Override
    public void notImplemented() {
        markReplied();
        reply.notImplemented();
    }
}
