package app.pelvalin;

import java.util.List;
import java.util.Locale;

/** Language helpers: the UI languages the bilingual zh/en models support, and the language of a transcript. */
public final class TextNormalizer {
    public static final List<String> supportedLanguages = List.of("zh", "en");

    private TextNormalizer() {
    }

    /** "en-US" or "EN" gives "en"; null, blank or unsupported gives "zh". */
    public static String normalizeLanguage(String uiLanguage) {
        if (uiLanguage == null) {
            return "zh";
        }
        String primary = uiLanguage.trim().toLowerCase(Locale.ROOT).split("[-_]", 2)[0];
        return supportedLanguages.contains(primary) ? primary : "zh";
    }

    /** "zh" when the text holds Han characters, else "en" when it holds Latin letters, else "und". */
    public static String languageTag(String text) {
        if (text == null) {
            return "und";
        }
        boolean latin = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                return "zh";
            }
            latin |= Character.isLetter(cp) && Character.UnicodeScript.of(cp) == Character.UnicodeScript.LATIN;
            i += Character.charCount(cp);
        }
        return latin ? "en" : "und";
    }
}
