package app.camera.factory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reply callback handed to the ble_peripheral Flutter API. Kind 14 ignores the Result<Unit> of
 * the call it answers.
 */
public final class ReplyCallback implements Function1 {
    public final int kind;

    public ReplyCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        return Unit.INSTANCE;
    }
}
