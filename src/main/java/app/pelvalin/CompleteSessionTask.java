/*
 * No-argument task that ends the engine's session with reason "completed" and returns Unit.
 */
package app.pelvalin;

public final class CompleteSessionTask implements r5.a_2 {
    public final int id;
    public final WakeWordEngine engine;

    public CompleteSessionTask(WakeWordEngine wakeWordEngine, int i) {
        this.id = i;
        this.engine = wakeWordEngine;
    }

    @Override
    public final Object a() {
        // Id 0 ends the session only in dictation mode and passes true as the second flag. Any
        // other id ends it in every mode except KWS-only and passes false.
        switch (this.id) {
            case 0:
                if (this.engine.mode == RecognitionMode.DICTATION_ASR) {
                    this.engine.endSession("completed", true, false);
                }
                return kotlin.Unit.INSTANCE;
            default:
                if (this.engine.mode != RecognitionMode.KWS_ONLY) {
                    this.engine.endSession("completed", false, false);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
