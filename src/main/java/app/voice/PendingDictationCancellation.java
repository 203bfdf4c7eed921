/*
 * Immutable value recording a dictation session that was cancelled, always with the fixed reason
 * "cancelled_before_bind". Equality, hashing and the text form all use sessionId and reason
 * together.
 */
package app.voice;

import com.google.crypto.tink.shaded.protobuf.e;

import kotlin.jvm.internal.Intrinsics;

public final class PendingDictationCancellation {
    public final String sessionId;
    public final String reason;

    public PendingDictationCancellation(String sessionId) {
        this.sessionId = sessionId;
        // Every instance carries this same reason, so two instances are equal exactly when their
        // session ids are equal.
        this.reason = "cancelled_before_bind";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingDictationCancellation)) {
            return false;
        }
        PendingDictationCancellation other = (PendingDictationCancellation) o;
        if (!Intrinsics.areEqual(this.sessionId, other.sessionId)) {
            return false;
        }
        return Intrinsics.areEqual(this.reason, other.reason);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 combination over the same two fields that equals compares,
        // so equal instances hash alike.
        int result = this.sessionId.hashCode();
        return (result * 31) + this.reason.hashCode();
    }

    @Override
    public final String toString() {
        String str = this.sessionId;
        return e.k("PendingDictationCancellation(sessionId=", str, ", reason=", this.reason, ")");
    }
}
