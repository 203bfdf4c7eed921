// Stand-in for kotlin.text.StringsKt under the name app.text.TextTrimming: the same members as text.StringTrimKt, inherited.
package app.text;

public final class TextTrimming extends text.StringTrimKt {
    private TextTrimming() {
    }
}
