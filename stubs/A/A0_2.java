// Stand-in for a CameraX/camera2-pipe provider holder (obfuscated A.A0_2): hands out its provider's value.
package A;

public final class A0_2 {
    public final v4.b_2 d;

    public A0_2(v4.b_2 d) {
        this.d = d;
    }
}
