// Stand-in for kotlin.Pair under the name common.KeyValue: a d5.f_2 entry.
package common;

public final class KeyValue extends d5.f_2 {
    public KeyValue(Object first, Object second) {
        super(first, second);
    }
}
