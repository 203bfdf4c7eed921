// Stand-in for kotlin.ResultKt.createFailure under the name p3.ResultFailure: the same members as outcome.ResultFailure, inherited.
package p3;

public final class ResultFailure extends outcome.ResultFailure {
    private ResultFailure() {
    }
}
