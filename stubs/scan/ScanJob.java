// Stand-in for one scan attempt; it throws ScanException(3) when the attempt should be repeated.
package scan;

import kotlin.jvm.functions.Function0;

public final class ScanJob {
    public final Function0 attempt;

    public ScanJob(Function0 attempt) {
        this.attempt = attempt;
    }
}
