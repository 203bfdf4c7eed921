// Stand-in for an R8-outlined string concatenation (prefix then number).
package text;

public final class Concat {
    private Concat() {
    }

    public static String join(long value, String prefix) {
        return prefix + value;
    }
}
