/*
 * Runs one microphone capture session on the calling thread: it takes a shared lock, opens a 16
 * kHz mono 16-bit AudioRecord, attaches echo cancellation and gain control where the device offers
 * them, then reads 320-sample frames until the capture's running flag goes false. Each frame is
 * measured before and after an adaptive software gain, counted and passed on to the capture's
 * primary callback. Levels and effect state are published through the capture's shared atomic
 * fields. Every exit path releases resources, clears references that still point at this session,
 * unlocks, logs totals and counts down the stopped latch.
 */
package app.pelvalin;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;
import app.sync.PcmStats;
import kotlin.math.MathKt;
import kotlin.jvm.functions.Function0;

/**
 * Function0 body whose invoke carries out the whole session; the constructor only stores its
 * inputs.
 */
public final class AudioCaptureTask implements Function0 {
    public final AudioCapture capture;
    /**
     * Requested AudioRecord buffer size in bytes; values below 5120 are raised to 5120.
     */
    public final int bufferSize;

    public AudioCaptureTask(AudioCapture capture, int bufferSize) {
        this.capture = capture;
        this.bufferSize = bufferSize;
    }

    /**
     * Returns Unit once the session ends, whether stopped, failed or cancelled early. Errors are
     * reported through the secondary callback rather than thrown.
     */
    @Override
    public final Object invoke() {
        AudioCapture capture = this.capture;
        int bufferSize = this.bufferSize;
        AudioRecord record = null;
        AcousticEchoCanceler aec = null;
        AutomaticGainControl agc = null;
        boolean lockAcquired = false;
        float softwareGain = 1F;
        // 320 samples at 16000 Hz is one 20 ms frame; the same array is reused for every read and
        // handed to the callback each time.
        final short[] samples = new short[320];
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            // Waits up to 2 s for an earlier session's finally block to unlock, so two sessions
            // never hold the microphone at once.
            if (!AudioCapture.captureLock.tryLock(2000L, TimeUnit.MILLISECONDS)) {
                throw new IllegalStateException("等待上一录音会话释放超时");
            }
            // Recorded so the finally block unlocks only a lock this call actually holds.
            lockAcquired = true;
            // Running is rechecked after each slow step, so a stop request during setup ends the
            // session without starting to record.
            if (!capture.running.get()) {
                return Unit.INSTANCE;
            }
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 5120));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord 初始化失败");
            }
            if (!capture.running.get()) {
                return Unit.INSTANCE;
            }
            capture.audioRecord = record;
            boolean aecAvailable = AcousticEchoCanceler.isAvailable();
            capture.aecAvailable.set(aecAvailable);
            if (aecAvailable) {
                // Effect failures are swallowed; capture continues without the effect
                Object rawAec;
                try {
                    rawAec = AcousticEchoCanceler.create(record.getAudioSessionId());
                } catch (Throwable failure) {
                    rawAec = ResultKt.createFailure(failure);
                }
                // Creation failures are wrapped as a Result failure and turned into null here, so
                // the enable and query steps below skip the effect.
                aec = rawAec instanceof Failure ? null : (AcousticEchoCanceler) rawAec;
                try {
                    if (aec != null) {
                        aec.setEnabled(true);
                    }
                } catch (Throwable failure) {
                    ResultKt.createFailure(failure);
                }
                Object enabledResult;
                try {
                    enabledResult = aec != null && aec.getEnabled();
                } catch (Throwable failure) {
                    enabledResult = ResultKt.createFailure(failure);
                }
                // Only a successful true from getEnabled sets the flag; a null effect or a thrown
                // failure both leave it false.
                capture.aecEnabled.set(Boolean.TRUE.equals(enabledResult));
            }
            boolean agcAvailable = AutomaticGainControl.isAvailable();
            capture.agcAvailable.set(agcAvailable);
            if (agcAvailable) {
                Object rawAgc;
                try {
                    rawAgc = AutomaticGainControl.create(record.getAudioSessionId());
                } catch (Throwable failure) {
                    rawAgc = ResultKt.createFailure(failure);
                }
                agc = rawAgc instanceof Failure ? null : (AutomaticGainControl) rawAgc;
                try {
                    if (agc != null) {
                        agc.setEnabled(true);
                    }
                } catch (Throwable failure) {
                    ResultKt.createFailure(failure);
                }
                Object enabledResult;
                try {
                    enabledResult = agc != null && agc.getEnabled();
                } catch (Throwable failure) {
                    enabledResult = ResultKt.createFailure(failure);
                }
                capture.agcEnabled.set(Boolean.TRUE.equals(enabledResult));
            }
            if (!capture.running.get()) {
                return Unit.INSTANCE;
            }
            record.startRecording();
            // startRecording can return without error while another client holds the mic, so the
            // recording state is checked explicitly.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IllegalStateException("麦克风当前被其他服务占用");
            }
            if (!capture.running.get()) {
                return Unit.INSTANCE;
            }
            // Set only after recording has really started, and cleared again in finally.
            capture.audioRecordRunning.set(true);
            Log.i("QbxAudioRecord", "capture_started source=mic sample_rate=16000"
                    + " aec_available=" + capture.aecAvailable.get()
                    + " aec_enabled=" + capture.aecEnabled.get()
                    + " agc_available=" + capture.agcAvailable.get()
                    + " agc_enabled=" + capture.agcEnabled.get()
                    + " software_agc=" + !capture.agcEnabled.get());
            capture.config.a();
            while (capture.running.get()) {
                // Blocking read fills at most 320 samples; a negative return is an error code
                // handled below.
                int read = record.read(samples, 0, 320, AudioRecord.READ_BLOCKING);
                if (read > 0) {
                    PcmLevel inputStats = PcmStats.measure(samples, read);
                    capture.peakPcm.set(inputStats.peak);
                    capture.rmsPcm.set(inputStats.rms);
                    // Running maxima are kept across all frames for the final stop log.
                    capture.maximumPeakPcm.updateAndGet(current -> Math.max(current, inputStats.peak));
                    capture.maximumRmsPcm.updateAndGet(current -> Math.max(current, inputStats.rms));
                    // Software gain is applied only when hardware AGC is not active
                    if (!capture.agcEnabled.get()) {
                        // Software gain stays within 1 to 32 and carries over from frame to frame.
                        softwareGain = RangesKt.coerceIn(softwareGain, 1F, 32F);
                        // Frames with RMS below 5 leave the gain unchanged and are not amplified.
                        if (inputStats.rms >= 5) {
                            // Target aims the RMS at 1200; for example RMS 100 gives 12, while RMS
                            // 20 gives 60, which is clamped to 32.
                            float targetGain = RangesKt.coerceIn(
                                    1200F / inputStats.rms,
                                    1F,
                                    32F
                            );
                            // Gain rises by 35 % of the gap per frame but drops to the target at
                            // once: from 1 toward 12 it becomes 1 + 11 × 0.35 = 4.85, while a
                            // lower target is taken directly.
                            float adjustment = targetGain > softwareGain
                                    ? 0.35F
                                    : 1f;
                            softwareGain = RangesKt.coerceIn(
                                    softwareGain + (targetGain - softwareGain) * adjustment,
                                    1F,
                                    32F
                            );
                        }
                        if (inputStats.rms >= 5 && softwareGain > 1f) {
                            // Clamps the loop bound so it never runs past the 320-sample array.
                            int sampleCount = RangesKt.coerceIn(read, 0, 320);
                            for (int index = 0; index < sampleCount; index++) {
                                float amplified = samples[index] * softwareGain;
                                // Each product is rounded and clamped to the 16-bit range, so 2000
                                // × 4.85 gives 9700 and loud samples saturate at 32767 or -32768
                                // instead of wrapping.
                                samples[index] = (short) RangesKt.coerceIn(
                                        MathKt.roundToInt(amplified),
                                        Short.MIN_VALUE,
                                        Short.MAX_VALUE
                                );
                            }
                        }
                        // Published in thousandths, so a gain of 4.85 is stored as 4850.
                        capture.softwareGainMilli.set(MathKt.roundToInt(softwareGain * 1000F));
                    }
                    // Measured again after the gain so the output maxima show what the callback
                    // receives.
                    PcmLevel outputStats = PcmStats.measure(samples, read);
                    capture.maximumOutputPeakPcm.updateAndGet(current -> Math.max(current, outputStats.peak));
                    capture.maximumOutputRmsPcm.updateAndGet(current -> Math.max(current, outputStats.rms));
                    capture.framesCaptured.incrementAndGet();
                    capture.primaryCallback.e(samples, read);
                } else if (read == 0) {
                } else if (read == AudioRecord.ERROR_DEAD_OBJECT) {
                    // A dead object means the recorder is unusable, so the session ends instead of
                    // retrying.
                    throw new IllegalStateException("AudioRecord 已失效");
                } else {
                    throw new IllegalStateException("AudioRecord 读取失败：" + read);
                }
            }
        } catch (Throwable error) {
            // A failure seen after running was cleared comes from a requested stop and is not
            // reported.
            if (capture.running.get()) {
                String message = error.getMessage();
                if (message == null) {
                    message = "麦克风采集失败";
                }
                capture.secondaryCallback.e("AUDIO_RECORD_FAILED", message);
            }
        } finally {
            // Clearing running here also ends sessions that exit by an error.
            capture.running.set(false);
            capture.audioRecordRunning.set(false);
            if (record != null) {
                try {
                    // Stop is called only while recording; a record that never started is just
                    // released below.
                    if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        record.stop();
                    }
                } catch (Throwable failure) {
                    ResultKt.createFailure(failure);
                }
            }
            capture.aecEnabled.set(false);
            capture.agcEnabled.set(false);
            try {
                // Effects are released before the record whose audio session they are attached to.
                if (agc != null) {
                    agc.release();
                }
            } catch (Throwable failure) {
                ResultKt.createFailure(failure);
            }
            try {
                if (aec != null) {
                    aec.release();
                }
            } catch (Throwable failure) {
                ResultKt.createFailure(failure);
            }
            if (record != null) {
                try {
                    record.release();
                } catch (Throwable failure) {
                    ResultKt.createFailure(failure);
                }
            }
            // References are cleared only if they still point at this session, so a newer
            // session's record and thread are left alone.
            if (capture.audioRecord == record) {
                capture.audioRecord = null;
            }
            if (capture.captureThread == Thread.currentThread()) {
                capture.captureThread = null;
            }
            if (lockAcquired) {
                // Unlocking lets the next session's tryLock proceed.
                AudioCapture.captureLock.unlock();
            }
            long frameCount = capture.framesCaptured.get();
            int finalPeakPcm = capture.peakPcm.get();
            int finalRmsPcm = capture.rmsPcm.get();
            int maximumPeakPcm = capture.maximumPeakPcm.get();
            int maximumRmsPcm = capture.maximumRmsPcm.get();
            int maximumOutputPeakPcm = capture.maximumOutputPeakPcm.get();
            int maximumOutputRmsPcm = capture.maximumOutputRmsPcm.get();
            int softwareGainMilli = capture.softwareGainMilli.get();
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("capture_stopped frames=").append(frameCount);
            logMessage.append(" peak_pcm=").append(finalPeakPcm);
            logMessage.append(" rms_pcm=").append(finalRmsPcm);
            logMessage.append(" max_peak_pcm=").append(maximumPeakPcm);
            logMessage.append(" max_rms_pcm=").append(maximumRmsPcm);
            logMessage.append(" max_output_peak_pcm=").append(maximumOutputPeakPcm);
            logMessage.append(" max_output_rms_pcm=").append(maximumOutputRmsPcm);
            logMessage.append(" software_gain_milli=").append(softwareGainMilli);
            Log.i("QbxAudioRecord", logMessage.toString());
            // Counted down last, so anyone waiting on the latch sees the record released, the lock
            // freed and the totals logged.
            capture.stoppedLatch.countDown();
        }
        return Unit.INSTANCE;
    }
}
