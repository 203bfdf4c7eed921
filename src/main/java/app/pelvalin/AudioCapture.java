/*
 * Holds the shared state of one audio capture: atomic flags for whether capture and the
 * AudioRecord are running and whether echo cancellation and gain control are available or enabled,
 * frame and PCM level counters, a software gain in thousandths, and volatile handles to the
 * capture thread and recorder. stopCapture clears the running flag, interrupts the thread and
 * stops the recorder. It then waits on a one-shot latch within a 750 ms budget, and releases the
 * recorder if the first half of that budget passes without the latch opening.
 */
package app.pelvalin;

import android.content.Context;
import android.media.AudioRecord;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.ResultKt;

public final class AudioCapture {
    public static final ReentrantLock captureLock = new ReentrantLock(true);
    public final WakeStartTask config;
    public final FrameSink primaryCallback;
    public final FrameSink secondaryCallback;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean audioRecordRunning = new AtomicBoolean(false);
    public final AtomicBoolean aecAvailable = new AtomicBoolean(false);
    public final AtomicBoolean aecEnabled = new AtomicBoolean(false);
    public final AtomicBoolean agcAvailable = new AtomicBoolean(false);
    public final AtomicBoolean agcEnabled = new AtomicBoolean(false);
    public final AtomicLong framesCaptured = new AtomicLong(0L);
    public final AtomicInteger peakPcm = new AtomicInteger(0);
    public final AtomicInteger rmsPcm = new AtomicInteger(0);
    public final AtomicInteger maximumPeakPcm = new AtomicInteger(0);
    public final AtomicInteger maximumRmsPcm = new AtomicInteger(0);
    public final AtomicInteger maximumOutputPeakPcm = new AtomicInteger(0);
    public final AtomicInteger maximumOutputRmsPcm = new AtomicInteger(0);
    public final AtomicInteger softwareGainMilli = new AtomicInteger(1000);
    public volatile Thread captureThread;
    public volatile AudioRecord audioRecord;
    /**
     * Count of one, so a single countDown opens every waiting stopCapture call.
     */
    public final CountDownLatch stoppedLatch = new CountDownLatch(1);

    public AudioCapture(Context context, FrameSink frameSink, WakeStartTask wakeStartTask, FrameSink frameSink2) {
        this.primaryCallback = frameSink;
        this.config = wakeStartTask;
        this.secondaryCallback = frameSink2;
    }

    /**
     * Returns true if the latch opens within the budget and false if it does not. Each failure in
     * interrupt, stop or release is wrapped by createFailure and dropped, so every later step
     * still runs.
     */
    public final boolean stopCapture() throws InterruptedException {
        this.running.set(false);
        try {
            Thread captureThread = this.captureThread;
            if (captureThread != null) {
                captureThread.interrupt();
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        // Taken after the interrupt so that the final wait can subtract the time already spent.
        long nanoTime = System.nanoTime();
        try {
            AudioRecord audioRecord = this.audioRecord;
            if (audioRecord != null) {
                audioRecord.stop();
            }
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
        long max;
        // Wait half of the 750 ms budget before forcing a release.
        if (this.stoppedLatch.await(750L / 2, TimeUnit.MILLISECONDS)) {
            return true;
        }
        // Reached only when the first wait timed out.
        try {
            AudioRecord audioRecord2 = this.audioRecord;
            if (audioRecord2 != null) {
                audioRecord2.release();
            }
        } catch (Throwable th3) {
            ResultKt.createFailure(th3);
        }
        // Remaining budget, for example 750 minus 400 ms elapsed gives a 350 ms second wait. It is
        // clamped at zero, so a late caller only checks the latch and never passes a negative
        // timeout.
        max = Math.max(0L, 750L - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime));
        return this.stoppedLatch.await(max, TimeUnit.MILLISECONDS);
    }
}
