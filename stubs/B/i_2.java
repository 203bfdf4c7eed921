// Stand-in for a CameraX value provider (obfuscated B.i_2).
package B;

public interface i_2 {
    Object a();
}
