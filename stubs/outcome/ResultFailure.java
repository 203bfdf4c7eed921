// Stand-in for kotlin.ResultKt.createFailure (the other ResultFailure names extend it): hands on to kotlin-stdlib.
package outcome;

import kotlin.ResultKt;

public class ResultFailure {
    protected ResultFailure() {
    }

    // The unboxed failed kotlin.Result: a kotlin.Result.Failure holding exception.
    public static Object create(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

}
