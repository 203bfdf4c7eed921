// Stand-in for kotlin.NoWhenBranchMatchedException (the other names, A5.v_2 included, extend it): a thin subclass.
package exceptions;

import kotlin.NoWhenBranchMatchedException;

public class UnhandledBranchException extends NoWhenBranchMatchedException {
    public UnhandledBranchException() {
    }

    public UnhandledBranchException(Throwable cause) {
        super(cause);
    }
}
