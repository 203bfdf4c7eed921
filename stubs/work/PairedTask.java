// Stand-in for a merged CameraX Runnable; kind 27 releases an AudioSource, then completes its completer.
package work;

import audio.AudioInput;
import concurrent.ResultCompleter;

public final class PairedTask implements Runnable {
    private final AudioInput input;
    private final ResultCompleter completer;

    public PairedTask(AudioInput input, ResultCompleter completer, int kind) {
        this.input = input;
        this.completer = completer;
    }

    @Override
    public void run() {
        if (input.record != null) {
            input.record.release();
            input.record = null;
        }
        completer.set(null);
    }
}
