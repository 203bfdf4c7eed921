package assistant;

/** Normalises RealtimeVoiceConfig.assistantContextJson into the context string sendContextUpdate sends. */
public final class ValueEvent {
    private ValueEvent() {
    }

    public static String from(String assistantContextJson) {
        return assistantContextJson == null ? "" : assistantContextJson;
    }
}
