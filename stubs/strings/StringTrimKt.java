// Stand-in for kotlin.text.StringsKt under the name strings.StringTrimKt: the same members as text.StringTrimKt, inherited.
package strings;

public final class StringTrimKt extends text.StringTrimKt {
    private StringTrimKt() {
    }
}
