package app.format;

import kotlin.jvm.functions.Function1;

/**
 * Formats one byte of a digest as two lowercase hex digits (the joinToString transform, id 18).
 */
public final class HexFormatter implements Function1 {
    public final int id;

    public HexFormatter(int id) {
        this.id = id;
    }

    @Override
    public Object invoke(Object value) {
        return String.format("%02x", (Byte) value);
    }
}
