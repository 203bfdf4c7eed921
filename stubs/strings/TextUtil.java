// Stand-in for kotlin.text.StringsKt under the name strings.TextUtil: the same members as text.StringTrimKt, inherited.
package strings;

public final class TextUtil extends text.StringTrimKt {
    private TextUtil() {
    }
}
