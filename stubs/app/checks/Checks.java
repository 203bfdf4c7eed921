// Stand-in for kotlin.jvm.internal.Intrinsics under the name app.checks.Checks: the same members as runtime.Checks, inherited.
package app.checks;

public final class Checks extends runtime.Checks {
    private Checks() {
    }
}
