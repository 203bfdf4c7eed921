// Stand-in for an obfuscated marker interface (v1.d_2) with no members PluginHandler uses.
package v1;

public interface d_2 {
}
