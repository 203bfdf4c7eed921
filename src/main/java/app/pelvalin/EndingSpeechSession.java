/*
 * Value pairing a recognition mode with a session id, with equality, hash and text built from both
 * fields.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;

public final class EndingSpeechSession {

    public final RecognitionMode mode;

    public final String sessionId;

    public EndingSpeechSession(RecognitionMode mode, String str) {
        this.mode = mode;
        this.sessionId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EndingSpeechSession)) {
            return false;
        }
        EndingSpeechSession other = (EndingSpeechSession) obj;
        // Enum constants are compared by identity.
        if (this.mode != other.mode) {
            return false;
        }
        return Intrinsics.areEqual(this.sessionId, other.sessionId);
    }

    @Override
    public final int hashCode() {
        // Needs a non-null mode and sessionId, because either one being null throws
        // NullPointerException here. Equal objects give equal hashes, since equals compares the
        // same two fields.
        return (this.mode.hashCode() * 31) + this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        return "EndingSpeechSession(mode=" + this.mode + ", sessionId=" + this.sessionId + ')';
    }
}
