package app.ui;

import com.dradera.qibanxing.MainActivity;

/** Main-thread voice UI refresh posted after binding or listening (kind 15): pushes the current voice state. */
public final class VoiceStateRunnable implements Runnable {
    public final MainActivity activity;

    public VoiceStateRunnable(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pushVoiceState();
    }
}
