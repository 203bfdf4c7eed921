// Stand-in for kotlin.concurrent.ThreadsKt.thread (also obfuscated p3.o6_2): hands on to kotlin-stdlib.
package app.concurrent;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class ThreadFactoryUtils {
    private ThreadFactoryUtils() {
    }

    // A non-daemon thread named name running block; started here only if start is true.
    public static Thread newThread(boolean start, String name, Function0 block) {
        return ThreadsKt.thread(start, false, null, name, -1, () -> {
            block.invoke();
            return Unit.INSTANCE;
        });
    }
}
