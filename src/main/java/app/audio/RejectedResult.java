/*
 * Carries the error code, message and details of a rejected playFile path, which are passed
 * unchanged to the caller's error result. Equality requires all three fields to be equal.
 */
package app.audio;

import diagnostics.ErrorDetails;

import app.camera.factory.LogFormat;

public final class RejectedResult {
    public final String code;
    public final ErrorDetails details;
    public final String message;

    public RejectedResult(String code, String message, ErrorDetails details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RejectedResult) {
                RejectedResult rejectedResult = (RejectedResult) obj;
                // Calls equals on every field directly, so code, message and details must all be
                // non-null.
                if (this.code.equals(rejectedResult.code) && this.message.equals(rejectedResult.message) && this.details.equals(rejectedResult.details)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines all three fields through LogFormat.mixHash, and calls hashCode on details
        // directly, so a null details throws.
        return this.details.hashCode() + LogFormat.mixHash(this.message, this.code.hashCode() * 31, 31);
    }

    public final String toString() {
        return LogFormat.concat("Rejected(code=", this.code, ", message=", this.message, ", details=").append(this.details).append(")").toString();
    }
}
