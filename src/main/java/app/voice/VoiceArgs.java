/*
 * Holds the set of stop-reason strings and extracts the requested UI language from call arguments
 * given either as a map or as a plain string, then normalizes it.
 */
package app.voice;

import kotlin.collections.SetsKt;

import java.util.Map;
import java.util.Set;

import app.pelvalin.TextNormalizer;

public abstract class VoiceArgs {
   public static final Set stopReasons = SetsKt.setOf(new String[]{"kws_only", "stopped", "permission_required", "asr_unavailable"});

   public static final String getRequestedUiLanguage(Object obj) {
      // Any other argument type, or a map without the key or with a null value, passes null to
      // normalizeLanguage.
      String str = null;
      if (obj instanceof Map) {
         Object obj2 = ((Map<?, ?>) obj).get("requestedUiLanguage");
         if (obj2 != null) {
            str = obj2.toString();
         }
      } else if (obj instanceof String) {
         str = (String) obj;
      }
      return TextNormalizer.normalizeLanguage(str);
   }
}
