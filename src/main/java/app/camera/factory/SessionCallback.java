package app.camera.factory;

import app.pelvalin.RealtimeAssistantEvent;
import app.pelvalin.RealtimeVoiceSession;
import com.dradera.qibanxing.voice.PelvaLinService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Realtime voice callbacks picked by kind. 11 (target RealtimeVoiceSession): PCM playback failed, reported as an
 * error event. 4 (target PelvaLinService): text of the assistant's realtime reply (text, isFinal, sessionId).
 */
public final class SessionCallback implements Function1<Object, Object>, Function3<Object, Object, Object, Object> {
    public final Object target;
    public final int kind;

    public SessionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object message) {
        ((RealtimeVoiceSession) target).errorSink.invoke("REALTIME_PLAYBACK_FAILED", message);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object text, Object isFinal, Object sessionId) {
        ((PelvaLinService) target).dispatchEvent(new RealtimeAssistantEvent((String) text, (Boolean) isFinal, (String) sessionId));
        return Unit.INSTANCE;
    }
}
