// Stand-in for kotlin.jvm.internal.Intrinsics under the name intrinsics.Checks: the same members as runtime.Checks, inherited.
package intrinsics;

public final class Checks extends runtime.Checks {
    private Checks() {
    }
}
