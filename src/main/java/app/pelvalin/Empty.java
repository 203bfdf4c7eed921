/*
 * Fieldless voice command shared through the single INSTANCE.
 */
package app.pelvalin;

import app.sync.VoiceCommand;

public final class Empty extends VoiceCommand {
   public static final Empty INSTANCE;

   static {
      Empty instance = new Empty();
      INSTANCE = instance;
   }
}
