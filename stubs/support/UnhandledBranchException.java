// Stand-in for kotlin.NoWhenBranchMatchedException under the name support.UnhandledBranchException.
package support;

public final class UnhandledBranchException extends exceptions.UnhandledBranchException {
}
