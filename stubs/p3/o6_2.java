// Stand-in for kotlin.concurrent.ThreadsKt.thread under its obfuscated name p3.o6_2: hands on to app.concurrent.ThreadFactoryUtils.
package p3;

import app.concurrent.ThreadFactoryUtils;
import kotlin.jvm.functions.Function0;

public final class o6_2 {
    private o6_2() {
    }

    public static Thread a(boolean start, String name, Function0 block) {
        return ThreadFactoryUtils.newThread(start, name, block);
    }
}
