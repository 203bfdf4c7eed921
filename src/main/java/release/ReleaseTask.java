package release;

import app.pelvalin.AudioCapture;
import app.pelvalin.WakeWordEngine;
import com.dradera.qibanxing.voice.PelvaLinService;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;

/** Worker half of one teardown generation: waits for capture and engine release, then reports on the main thread. */
public final class ReleaseTask implements Runnable {
    // Longer than a model init still in progress (WakeTask waits up to 8 s for the model lock, then loads).
    private static final long ENGINE_RELEASE_TIMEOUT_MS = 15000L;
    public final PelvaLinService service;
    public final AudioCapture recorder;
    public final WakeWordEngine engine;
    public final long generation;

    public ReleaseTask(PelvaLinService service, AudioCapture recorder, WakeWordEngine engine, long generation) {
        this.service = service;
        this.recorder = recorder;
        this.engine = engine;
        this.generation = generation;
    }

    @Override
    public void run() {
        boolean completed;
        try {
            completed = (recorder == null || recorder.stopCapture())
                    && (engine == null || engine.getReleaseLatch().await(ENGINE_RELEASE_TIMEOUT_MS, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            completed = false;
        }
        boolean result = completed;
        service.runOnMainThread(() -> {
            service.onTeardownFinished(generation, result);
            return Unit.INSTANCE;
        });
    }
}
