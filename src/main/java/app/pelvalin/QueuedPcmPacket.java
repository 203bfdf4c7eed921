/*
 * Queue entry that pairs one PCM frame with the player generation in effect when the frame was
 * enqueued.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;

public final class QueuedPcmPacket {
   public final byte[] bytes;
   public final long generation;

   public QueuedPcmPacket(long generation, byte[] bytes) {
      this.bytes = bytes;
      this.generation = generation;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof QueuedPcmPacket)) {
         return false;
      } else {
         QueuedPcmPacket that = (QueuedPcmPacket)other;
         // Intrinsics.areEqual on arrays falls back to Object.equals, which compares references.
         // Two packets with equal bytes in different arrays are therefore unequal, even though
         // hashCode hashes the contents.
         if (!Intrinsics.areEqual(this.bytes, that.bytes)) {
            return false;
         } else {
            return this.generation == that.generation;
         }
      }
   }

   public int hashCode() {
      int result = Arrays.hashCode(this.bytes);
      return result * 31 + Long.hashCode(this.generation);
   }

   public String toString() {
      // Every byte is printed, so the text grows with the frame: a 4800-byte frame yields 4800
      // numbers.
      String bytesText = Arrays.toString(this.bytes);
      return "QueuedPcmPacket(bytes=" + bytesText + ", generation=" + this.generation + ")";
   }
}
