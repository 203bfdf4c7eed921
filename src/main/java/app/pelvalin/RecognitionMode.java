/*
 * Three recognition modes, each with the lowercase wire name that status reports and state updates
 * use.
 */
package app.pelvalin;

public enum RecognitionMode {
    KWS_ONLY("kws_only"),
    COMMAND_ASR("command_asr"),
    DICTATION_ASR("dictation_asr");
    private static final kotlin.enums.EnumEntries entries;
    private final String wireName;

    static {
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    RecognitionMode(String str) {
        this.wireName = str;
    }

    public final String getWireName() {
        return this.wireName;
    }
}
