// Stand-in for the coroutine body of a scan flow: runs the attempt, then lets ScanCallback kind 1 settle or relaunch.
package scan;

import ble.peripheral.ScanCallback;
import coroutines.PendingResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScanFlowBody implements Function2 {
    private final ScanSession session;
    private final ScanJob job;
    private final ContinuationHolder holder;

    public ScanFlowBody(ScanSession session, ScanJob job, ContinuationHolder holder, Object continuation) {
        this.session = session;
        this.job = job;
        this.holder = holder;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        PendingResult result = new PendingResult();
        Throwable failure = null;
        try {
            result.result = job.attempt.invoke();
        } catch (Throwable t) {
            failure = t;
        }
        new ScanCallback(session, result, holder, job, 1).invoke(failure);
        return Unit.INSTANCE;
    }
}
