// Stand-in for Play services OnCanceledListener (obfuscated v3.c_2).
package v3;

public interface c_2 {
    void b();
}
