// Stand-in for kotlin.Result.exceptionOrNull (not callable from Java): reads kotlin-stdlib's Result.Failure.
package outcome;

import kotlin.Result;

public final class ResultUtils {
    private ResultUtils() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
