// Stand-in for kotlin.jvm.internal.Intrinsics under the name checks.Checks: the same members as runtime.Checks, inherited.
package checks;

public final class Checks extends runtime.Checks {
    private Checks() {
    }
}
