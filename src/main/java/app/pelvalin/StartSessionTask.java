/*
 * Task that starts an engine session for the stored session id and returns Unit.
 */
package app.pelvalin;

public final class StartSessionTask implements r5.a_2 {
    public final int id;
    public final String sessionId;
    public final WakeWordEngine engine;

    public StartSessionTask(WakeWordEngine wakeWordEngine, String str, int i) {
        this.id = i;
        this.engine = wakeWordEngine;
        this.sessionId = str;
    }

    @Override
    public final Object a() {
        // Id 0 starts dictation with a false flag and 15000L as the last argument. Any other id
        // starts command ASR with a true flag and 6000L.
        switch (this.id) {
            case 0:
                RecognitionMode mode = RecognitionMode.DICTATION_ASR;
                this.engine.startSession(mode, this.sessionId, false, 15000L);
                return kotlin.Unit.INSTANCE;
            default:
                RecognitionMode mode2 = RecognitionMode.COMMAND_ASR;
                this.engine.startSession(mode2, this.sessionId, true, 6000L);
                return kotlin.Unit.INSTANCE;
        }
    }
}
