// Stand-in for a CameraX provider holder (obfuscated w.S_2).
package w;

public final class S_2 {
    public final v4.b_2 h_2;

    public S_2(v4.b_2 h_2) {
        this.h_2 = h_2;
    }
}
