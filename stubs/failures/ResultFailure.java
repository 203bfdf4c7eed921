// Stand-in for kotlin.ResultKt.createFailure under the name failures.ResultFailure: the same members as outcome.ResultFailure, inherited.
package failures;

public final class ResultFailure extends outcome.ResultFailure {
    private ResultFailure() {
    }
}
