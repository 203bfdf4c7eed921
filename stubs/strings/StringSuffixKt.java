// Stand-in for kotlin.text.StringsKt under the name strings.StringSuffixKt: the same members as text.StringTrimKt, inherited.
package strings;

public final class StringSuffixKt extends text.StringTrimKt {
    private StringSuffixKt() {
    }
}
