/*
 * Value type for a voice command with a transcript and a confidence; two commands are equal when
 * both fields match.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import app.sync.VoiceCommand;

public final class WakeOnly extends VoiceCommand {
   public final String transcript;
   public final float confidence;

   public WakeOnly(String transcript, float confidence) {
      // The transcript is not null-checked here. hashCode dereferences it, so a command built with
      // null throws when hashed.
      this.transcript = transcript;
      this.confidence = confidence;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WakeOnly)) {
         return false;
      } else {
         WakeOnly that = (WakeOnly)other;
         if (!Intrinsics.areEqual(this.transcript, that.transcript)) {
            return false;
         } else {
            // Float.compare treats NaN as equal to NaN and separates 0.0f from -0.0f, matching
            // Float.hashCode.
            return Float.compare(this.confidence, that.confidence) == 0;
         }
      }
   }

   public int hashCode() {
      int result = this.transcript.hashCode();
      return result * 31 + Float.hashCode(this.confidence);
   }

   public String toString() {
      return "WakeOnly(transcript=" + this.transcript + ", confidence=" + this.confidence + ")";
   }
}
