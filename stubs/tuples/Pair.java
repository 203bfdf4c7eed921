// Stand-in for kotlin.Pair under the name tuples.Pair: a d5.f_2 entry.
package tuples;

public final class Pair extends d5.f_2 {
    public Pair(Object first, Object second) {
        super(first, second);
    }
}
