// Stand-in for a CameraX object built from r.g_2's value (obfuscated y.b_2).
package y;

public final class b_2 {
    public final Object a;

    public b_2(Object a) {
        this.a = a;
    }
}
