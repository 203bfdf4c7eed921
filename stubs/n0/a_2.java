// Stand-in for a CameraX holder of an output-size source (obfuscated n0.a_2).
package n0;

public final class a_2 {
    public final Source c;

    public a_2(Source c) {
        this.c = c;
    }

    public interface Source {
        Object A(int format);
    }
}
