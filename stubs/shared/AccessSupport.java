// Stand-in for the type of a Gson ReflectionHelper field (read only to load the class).
package shared;

public final class AccessSupport {
}
