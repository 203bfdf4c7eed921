// Stand-in for a boxed kotlin.Result (Result.box-impl cannot be called from Java) handed to the BLE callbacks.
package core;

public final class ResultUtils {
    // The success value, or a kotlin.Result.Failure (kotlin.ResultKt.createFailure).
    public final Object value;

    public ResultUtils(Object value) {
        this.value = value;
    }
}
