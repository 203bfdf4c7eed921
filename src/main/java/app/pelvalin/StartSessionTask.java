package app.pelvalin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartSessionTask implements Function0 {
    public final int id;
    public final String sessionId;
    public final WakeWordEngine engine;

    public StartSessionTask(WakeWordEngine wakeWordEngine, String str, int i) {
        this.id = i;
        this.engine = wakeWordEngine;
        this.sessionId = str;
    }

    /**
     * Id 0 starts a dictation session with false and 15000. Any other id starts a command session
     * with true and 6000.
     */
    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                RecognitionMode mode = RecognitionMode.DICTATION_ASR;
                this.engine.startSession(mode, this.sessionId, false, 15000L);
                return Unit.INSTANCE;
            default:
                RecognitionMode mode2 = RecognitionMode.COMMAND_ASR;
                this.engine.startSession(mode2, this.sessionId, true, 6000L);
                return Unit.INSTANCE;
        }
    }
}
