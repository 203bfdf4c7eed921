// Stand-in for a camera2-pipe holder of one camera's CameraQuirks (obfuscated n4.d_2).
package n4;

public final class d_2 {
    public final t.a_2 s;

    public d_2(t.a_2 s) {
        this.s = s;
    }
}
