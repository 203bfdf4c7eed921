// Stand-in for a camera2-pipe holder of camera metadata (obfuscated r.V_2).
package r;

public final class V_2 {
    public final A.j0_2 a;

    public V_2(A.j0_2 a) {
        this.a = a;
    }
}
