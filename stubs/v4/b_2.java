// Stand-in for javax.inject.Provider (obfuscated v4.b_2).
package v4;

public interface b_2 {
    Object get();
}
