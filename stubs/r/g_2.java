// Stand-in for a CameraX holder (obfuscated r.g_2) whose value builds a y.b_2.
package r;

public final class g_2 {
    public final Object r;

    public g_2(Object r) {
        this.r = r;
    }
}
