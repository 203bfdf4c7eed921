// Stand-in for Guava's Strings.lenientFormat (%s placeholders only): hands on to String.format.
package support;

public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String format(String template, Object... args) {
        return String.format(template, args);
    }
}
