// Stand-in for kotlin.text.StringsKt under the name text.StringPrefixes: the same members as text.StringTrimKt, inherited.
package text;

public final class StringPrefixes extends text.StringTrimKt {
    private StringPrefixes() {
    }
}
