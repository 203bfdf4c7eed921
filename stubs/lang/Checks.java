// Stand-in for kotlin.jvm.internal.Intrinsics under the name lang.Checks: the same members as runtime.Checks, inherited.
package lang;

public final class Checks extends runtime.Checks {
    private Checks() {
    }
}
