// Stand-in for kotlin.Pair (obfuscated d5.f_2) as PelvaLinStatusBinder builds it: one entry for e5.w_2.e.
package d5;

public class f_2 {
    public final Object first;
    public final Object second;

    public f_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
