// Stand-in for kotlin.NoWhenBranchMatchedException under its obfuscated name A5.v_2.
package A5;

public final class v_2 extends exceptions.UnhandledBranchException {
}
