/*
 * Holds the settings for one realtime voice connection and derives its WebSocket URL.
 * buildWebSocketUrl first requires isConfigured and returns null when it fails. It then rewrites
 * an http(s) base to ws(s), keeps a ws(s) base as it is, and returns null for any other scheme.
 * Finally it appends the token, student id and voice, each passed through urlEncode, plus fixed
 * turn-detection options.
 */
package app.pelvalin;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class RealtimeVoiceConfig {
   public final String apiBaseUrl;
   public final String accessToken;
   public final String studentId;
   public final String voice;
   public final String assistantContextJson;

   public RealtimeVoiceConfig(String apiBaseUrl, String accessToken, String studentId, String voice, String assistantContextJson) {
      this.apiBaseUrl = apiBaseUrl;
      this.accessToken = accessToken;
      this.studentId = studentId;
      this.voice = voice;
      this.assistantContextJson = assistantContextJson;
   }

   public static final String urlEncode(String value) {
      try {
         // URLEncoder applies form encoding, which writes spaces as '+' and a literal '+' as
         // "%2B". The replace therefore touches only spaces, so "a b" becomes "a%20b".
         String encoded = URLEncoder.encode(value, StandardCharsets.UTF_8.name());
         Intrinsics.checkNotNullExpressionValue(encoded, "encode(...)");
         return StringsKt.replace(encoded, "+", "%20", false);
      } catch (Throwable thrown) {
         // encode declares a checked UnsupportedEncodingException. rethrow passes any failure on
         // unchecked instead of wrapping it.
         throw rethrow(thrown);
      }
   }

   public final boolean isConfigured() {
      // The student id "local-student" also counts as unconfigured, so that identity never yields
      // a URL.
      return !y5.i_2.r(this.apiBaseUrl) && !y5.i_2.r(this.accessToken) && !y5.i_2.r(this.studentId) && !Intrinsics.areEqual(this.studentId, "local-student");
   }

   public final String buildWebSocketUrl() {
      if (!this.isConfigured()) {
         return null;
      } else {
         String base = y5.i_2.D(y5.i_2.C(this.apiBaseUrl).toString(), '/');
         String wsBase;
         String scheme;
         if (StringsKt.startsWith(base, "https://", true)) {
            scheme = base.substring(8);
            Intrinsics.checkNotNullExpressionValue(scheme, "substring(...)");
            wsBase = "wss://" + scheme;
         } else if (StringsKt.startsWith(base, "http://", true)) {
            scheme = base.substring(7);
            Intrinsics.checkNotNullExpressionValue(scheme, "substring(...)");
            wsBase = "ws://" + scheme;
         } else {
            // A base with any other scheme, or with no scheme at all, returns null rather than a
            // URL.
            if (!StringsKt.startsWith(base, "wss://", true) && !StringsKt.startsWith(base, "ws://", true)) {
               return null;
            }

            wsBase = base;
         }

         StringBuilder builder = new StringBuilder();
         String encodedToken = urlEncode(this.accessToken);
         String encodedStudentId = urlEncode(this.studentId);
         // The voice falls back to "Tina" when the y5.i_2.r check holds for the configured voice.
         String voiceName = y5.i_2.r(this.voice) ? "Tina" : this.voice;
         return builder.append(wsBase).append("/v1/audio/voice-chat/ws?token=").append(encodedToken).append("&student_id=").append(encodedStudentId).append("&voice=").append(urlEncode(voiceName)).append("&turn_detection=manual&expr_enabled=0").toString();
      }
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RealtimeVoiceConfig)) {
         return false;
      } else {
         RealtimeVoiceConfig that = (RealtimeVoiceConfig)other;
         if (!Intrinsics.areEqual(this.apiBaseUrl, that.apiBaseUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.accessToken, that.accessToken)) {
            return false;
         } else if (!Intrinsics.areEqual(this.studentId, that.studentId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.voice, that.voice)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.assistantContextJson, that.assistantContextJson);
         }
      }
   }

   public int hashCode() {
      // hashCode calls hashCode on all five fields and throws if any is null, whereas equals
      // accepts null fields.
      int result = this.apiBaseUrl.hashCode();
      result = result * 31 + this.accessToken.hashCode();
      result = result * 31 + this.studentId.hashCode();
      result = result * 31 + this.voice.hashCode();
      return result * 31 + this.assistantContextJson.hashCode();
   }

   public String toString() {
      return "RealtimeVoiceConfig(apiBaseUrl=" + this.apiBaseUrl + ", accessToken=" + this.accessToken + ", studentId=" + this.studentId + ", voice=" + this.voice + ", assistantContextJson=" + this.assistantContextJson + ")";
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
