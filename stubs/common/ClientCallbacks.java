// Stand-in for Play services' IAccountAccessor.
package common;

public interface ClientCallbacks {
}
