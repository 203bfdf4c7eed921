/*
 * Immutable pair of integer audio levels, peak and rms, compared and hashed field by field.
 */
package app.pelvalin;

public final class PcmLevel {
   public final int peak;
   public final int rms;

   public PcmLevel(int peak, int rms) {
      this.peak = peak;
      this.rms = rms;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PcmLevel)) {
         return false;
      } else {
         PcmLevel that = (PcmLevel)other;
         if (this.peak != that.peak) {
            return false;
         } else {
            return this.rms == that.rms;
         }
      }
   }

   public int hashCode() {
      int result = Integer.hashCode(this.peak);
      // Integer.hashCode returns the value itself, so peak=1 and rms=2 give 1*31+2 = 33.
      return result * 31 + Integer.hashCode(this.rms);
   }

   public String toString() {
      return "PcmLevel(peak=" + this.peak + ", rms=" + this.rms + ")";
   }
}
