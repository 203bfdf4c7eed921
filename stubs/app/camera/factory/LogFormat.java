// Stand-in for R8-outlined helpers: the encoder's unsupported-value error (also ProtoErrors), data-class hashCode/toString pieces.
package app.camera.factory;

public final class LogFormat {
    private LogFormat() {
    }

    // The unchecked error an emptied encode body throws for value.
    public static RuntimeException unsupported(Object value) {
        return new UnsupportedOperationException("No encoder for " + value.getClass().getName());
    }

    public static int mixHash(String text, int accumulator, int multiplier) {
        return (accumulator + text.hashCode()) * multiplier;
    }

    public static StringBuilder concat(String a, Object b, String c, Object d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
