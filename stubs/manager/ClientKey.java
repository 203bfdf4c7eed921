// Stand-in for Play services' ApiKey (identity map key).
package manager;

public final class ClientKey {
}
