// Stand-in for kotlin.ResultKt.createFailure under the name support.ResultFailure: the same members as outcome.ResultFailure, inherited.
package support;

public final class ResultFailure extends outcome.ResultFailure {
    private ResultFailure() {
    }
}
