/*
 * Wraps a refusal with an ErrorDetails map whose reason repeats the code.
 */
package app.sync;

import app.audio.RejectedResult;

import diagnostics.ErrorDetails;

/** Builds the refusals of playFile path validation. */
public final class ErrorResponses {
    private ErrorResponses() {
    }

    public static RejectedResult rejected(String code, String message, String path, String causeName) {
        // A null causeName leaves out the cause key.
        return new RejectedResult(code, message, new ErrorDetails(code, path, causeName));
    }
}
