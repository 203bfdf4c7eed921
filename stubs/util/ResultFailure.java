// Stand-in for kotlin.ResultKt.createFailure under the name util.ResultFailure: the same members as outcome.ResultFailure, inherited.
package util;

public final class ResultFailure extends outcome.ResultFailure {
    private ResultFailure() {
    }
}
