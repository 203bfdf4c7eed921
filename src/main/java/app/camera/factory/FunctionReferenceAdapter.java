/*
 * Adapts activity::onPelvaLinEvent to Function1: invoke takes the bound MainActivity receiver,
 * casts the argument to VoiceEvent and forwards it, and onPelvaLinEvent then posts the event to
 * the main thread.
 */
package app.camera.factory;

import app.pelvalin.VoiceEvent;
import com.dradera.qibanxing.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The bound reference activity::onPelvaLinEvent (kinds 3 and 4), set as PelvaLinService.listener. */
public final class FunctionReferenceAdapter extends FunctionReferenceImpl implements Function1 {
    public FunctionReferenceAdapter(int arity, Object receiver, Class<?> owner, String name, String signature, int flags, int unused, int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    /**
     * A receiver or argument of another type throws ClassCastException.
     */
    @Override
    public Object invoke(Object event) {
        ((MainActivity) getBoundReceiver()).onPelvaLinEvent((VoiceEvent) event);
        return Unit.INSTANCE;
    }
}
