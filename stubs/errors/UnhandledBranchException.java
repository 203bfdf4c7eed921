// Stand-in for kotlin.NoWhenBranchMatchedException under the name errors.UnhandledBranchException.
package errors;

public final class UnhandledBranchException extends exceptions.UnhandledBranchException {
}
