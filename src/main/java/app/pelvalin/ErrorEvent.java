/*
 * Code and message pair; MainActivity.showVoiceError creates these for local failures.
 */
package app.pelvalin;

/** "error". */
public final class ErrorEvent extends VoiceEvent {
    public final String code;
    public final String message;

    public ErrorEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
