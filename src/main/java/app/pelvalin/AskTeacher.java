/*
 * Value type for a voice command that carries an optional prompt, a required transcript and a
 * recognition confidence. Equality, hashing and text are all built from these three fields.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import app.sync.VoiceCommand;

public final class AskTeacher extends VoiceCommand {
   public final String prompt;
   public final String transcript;
   public final float confidence;

   public AskTeacher(float confidence, String prompt, String transcript) {
      // The Kotlin check throws if transcript is null. prompt may be null, and hashCode then
      // counts it as 0.
      Intrinsics.checkNotNullParameter(transcript, "transcript");
      this.prompt = prompt;
      this.transcript = transcript;
      this.confidence = confidence;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AskTeacher)) {
         return false;
      } else {
         AskTeacher that = (AskTeacher)other;
         if (!Intrinsics.areEqual(this.prompt, that.prompt)) {
            return false;
         } else if (!Intrinsics.areEqual(this.transcript, that.transcript)) {
            return false;
         } else {
            // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, which
            // matches Float.hashCode, unlike ==.
            return Float.compare(this.confidence, that.confidence) == 0;
         }
      }
   }

   public int hashCode() {
      int result = this.prompt == null ? 0 : this.prompt.hashCode();
      result = result * 31 + this.transcript.hashCode();
      return result * 31 + Float.hashCode(this.confidence);
   }

   public String toString() {
      return "AskTeacher(prompt=" + this.prompt + ", transcript=" + this.transcript + ", confidence=" + this.confidence + ")";
   }
}
