// Stand-in for a CameraX provider holder (obfuscated u.f_2).
package u;

public final class f_2 {
    public final v4.b_2 a;

    public f_2(v4.b_2 a) {
        this.a = a;
    }
}
