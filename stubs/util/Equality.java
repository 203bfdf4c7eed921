// Stand-in for the Pigeon-generated deepEquals/deepHash helpers of the BLE plugin (arrays compared by content).
package util;

import java.util.Arrays;
import java.util.Objects;

public final class Equality {
    private Equality() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }

    public static int hash(Object value) {
        return value instanceof byte[] ? Arrays.hashCode((byte[]) value) : Objects.hashCode(value);
    }
}
