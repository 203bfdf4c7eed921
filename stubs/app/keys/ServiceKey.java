// Stand-in for an unknown registry key (identity equality).
package app.keys;

public final class ServiceKey {
}
