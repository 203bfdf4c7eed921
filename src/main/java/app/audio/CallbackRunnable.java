package app.audio;

import kotlin.jvm.functions.Function0;

/** Runnable that calls a function object once (kind 1: engine executor tasks, kind 2: main-thread posts). */
public final class CallbackRunnable implements Runnable {
    public final Function0<?> action;

    public CallbackRunnable(Object action, int kind) {
        this.action = (Function0<?>) action;
    }

    @Override
    public void run() {
        action.invoke();
    }
}
