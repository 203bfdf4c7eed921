// Stand-in for kotlin.text.StringsKt under the name app.text.TextMatching: the same members as text.StringTrimKt, inherited.
package app.text;

public final class TextMatching extends text.StringTrimKt {
    private TextMatching() {
    }
}
