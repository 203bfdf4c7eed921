// Stand-in for kotlinx Dispatchers.
package coroutines;

import scheduling.WorkerScheduler;

public final class SharedContexts {
    public static final WorkerScheduler DEFAULT = new WorkerScheduler();
}
