// Stand-in for kotlinx Job (invokeOnCompletion only).
package coroutines;

import kotlin.jvm.functions.Function1;

public interface BackgroundJob {
    void onCompletion(Function1 handler);
}
