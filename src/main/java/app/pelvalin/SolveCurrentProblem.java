/*
 * Value type for a voice command that holds a non-null transcript and its confidence, compared,
 * hashed and printed by both fields.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import app.sync.VoiceCommand;

public final class SolveCurrentProblem extends VoiceCommand {
   public final String transcript;
   public final float confidence;

   public SolveCurrentProblem(String transcript, float confidence) {
      // The Kotlin check throws on a null transcript, which is what lets hashCode call
      // transcript.hashCode() without failing.
      Intrinsics.checkNotNullParameter(transcript, "transcript");
      this.transcript = transcript;
      this.confidence = confidence;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SolveCurrentProblem)) {
         return false;
      } else {
         SolveCurrentProblem that = (SolveCurrentProblem)other;
         if (!Intrinsics.areEqual(this.transcript, that.transcript)) {
            return false;
         } else {
            // Float.compare makes NaN confidences equal and keeps 0.0f and -0.0f apart, consistent
            // with Float.hashCode.
            return Float.compare(this.confidence, that.confidence) == 0;
         }
      }
   }

   public int hashCode() {
      int result = this.transcript.hashCode();
      return result * 31 + Float.hashCode(this.confidence);
   }

   public String toString() {
      return "SolveCurrentProblem(transcript=" + this.transcript + ", confidence=" + this.confidence + ")";
   }
}
