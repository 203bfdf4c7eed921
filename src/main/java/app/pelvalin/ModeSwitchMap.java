/*
 * Built once when the class loads, this table maps each RecognitionMode ordinal to a 1-based case
 * number: DICTATION_ASR 1, COMMAND_ASR 2, KWS_ONLY 3.
 */
package app.pelvalin;

// Switch indices for RecognitionMode constants.
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$pelvalin$RecognitionMode;

    static {
        int[] indices = new int[RecognitionMode.values().length];
        // A NoSuchFieldError is caught so that the table still loads if a constant is absent at
        // run time. That slot then stays 0.
        try {
            indices[RecognitionMode.DICTATION_ASR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[RecognitionMode.COMMAND_ASR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[RecognitionMode.KWS_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$pelvalin$RecognitionMode = indices;
    }
}
