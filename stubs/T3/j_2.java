// Stand-in for an obfuscated merged library class (T3.j_2) that PluginHandler kind 9 only builds and holds.
package T3;

public final class j_2 {
    public final int kind;

    public j_2(int kind) {
        this.kind = kind;
    }
}
