/*
 * Receives callbacks from the wake-word engine and the audio recorder, each tagged with the
 * session id captured at construction. Kinds 0 to 2 wrap mode changes, engine errors and recorder
 * errors in EngineStateTask objects and hand them to runOnMainThread, so service state changes
 * there. Kind 3 runs on each captured PCM frame. It converts the frame to floats and queues it for
 * the WakeWordEngine in payload, and while the recognizer is speaking it also appends the raw
 * samples to the recognizer's audio buffer.
 */
package app.pelvalin;

import com.dradera.qibanxing.voice.PelvaLinService;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class FrameSink implements r5.o_2 {
    public final int kind;

    public final PelvaLinService service;
    public final long sessionId;

    /**
     * Holds an s5.p holder for kinds 0 to 2, and the WakeWordEngine itself for kind 3.
     */
    public final Object payload;

    public FrameSink(final PelvaLinService pelvaLinService, final long n, final Object payload, final int kind) {
        this.kind = kind;
        service = pelvaLinService;
        this.sessionId = n;
        this.payload = payload;
    }

    @Override
    public final Object e(final Object p0, final Object p1) {
        if(kind == 0) {
            Intrinsics.checkNotNullParameter((RecognitionMode) p0, "mode");
            // Becomes an EngineStateTask of kind 2, with p1 as the session id string.
            service.runOnMainThread(new EngineStateTask(service, sessionId, (s5.p) payload, (RecognitionMode) p0, (String)p1));
            return kotlin.Unit.INSTANCE;
        }else if(kind == 1) {
            Intrinsics.checkNotNullParameter((String) p0, "code");
            Intrinsics.checkNotNullParameter((String) p1, "message");
            // An engine error, checked later against the current stream.
            service.runOnMainThread(new EngineStateTask(service, sessionId, (s5.p) payload, (String)p0, (String)p1, 0));
            return kotlin.Unit.INSTANCE;
        }else if(kind == 2) {
            Intrinsics.checkNotNullParameter((String) p0, "code");
            Intrinsics.checkNotNullParameter((String) p1, "message");
            // A recorder error, checked later against the installed recorder.
            service.runOnMainThread(new EngineStateTask(service, sessionId, (s5.p) payload, (String)p0, (String)p1, 1));
            return kotlin.Unit.INSTANCE;
        }else{
            short[] frame = (short[]) p0;
            int length = (int) p1;
            Intrinsics.checkNotNullParameter(frame, "frame");
            // Frames from an earlier session counter are discarded entirely, including the
            // recognizer copy.
            if (service.sessionState.matchesCounter(sessionId)) {
                final ArrayBlockingQueue pendingFrames = ((WakeWordEngine) payload).pendingFrames;
                final AtomicBoolean ready = ((WakeWordEngine) payload).ready;
                final AtomicLong feedCount = ((WakeWordEngine) payload).feedCount;
                final AtomicBoolean running = ((WakeWordEngine) payload).running;
                feed: {
                    // Frames are fed to the engine only while it is running and ready; otherwise
                    // the frame still reaches the recognizer buffer below.
                    if (running.get() && ready.get()) {
                        float[] audio = (float[]) ((WakeWordEngine) payload).framePool.poll();
                        if (audio == null) {
                            // No free buffer: reuse the oldest queued frame and count it as dropped.
                            audio = (float[]) pendingFrames.poll();
                            if (audio != null) {
                                feedCount.incrementAndGet();
                            } else {
                                audio = null;
                            }
                            if (audio == null) {
                                feedCount.incrementAndGet();
                                break feed;
                            }
                        }
                        // Copies at most as many samples as both arrays hold, and maps each 16-bit
                        // sample to about -1.0 to 1.0 by dividing by 32768. For example, length
                        // 640 with a 512-float buffer copies 512 samples, while length 300 copies
                        // 300 and zero-fills the remaining 212.
                        final int safeLength = RangesKt.coerceIn(length, 0, Math.min(frame.length, audio.length));
                        for (int i = 0; i < safeLength; ++i) {
                            audio[i] = frame[i] / 32768.0f;
                        }
                        if (safeLength < audio.length) {
                            Arrays.fill(audio, safeLength, audio.length, 0.0f);
                        }
                        // The engine may have stopped during conversion, so its state is checked
                        // again. A frame that cannot be queued goes back to the pool and is
                        // counted, while a queued frame triggers scheduleDrain.
                        if (!running.get() || !ready.get()) {
                            ((WakeWordEngine) payload).recycleFrame(audio);
                        } else if (!pendingFrames.offer(audio)) {
                            ((WakeWordEngine) payload).recycleFrame(audio);
                            feedCount.incrementAndGet();
                        } else {
                            ((WakeWordEngine) payload).scheduleDrain();
                        }
                    }
                }
                // Append the frame as 16-bit little-endian PCM to the recognizer's buffer, capped at 384000 bytes.
                final RealtimeVoiceSession rec = service.recognizer;
                // The unlocked check avoids taking the lock for most frames. speaking is read
                // again under rec.lock because WakeAcceptTask resets the buffer under the same
                // lock.
                if (rec != null && rec.speaking && length > 0) {
                    synchronized (rec.lock) {
                        if (rec.speaking && rec.audioBuffer.size() < 384000) {
                            // The remaining space is counted in samples of two bytes each. For
                            // example, with 383000 bytes buffered, 500 samples fit, so a
                            // 512-sample frame is cut to 500 and the buffer ends at exactly
                            // 384000.
                            final int remaining = (384000 - rec.audioBuffer.size()) / 2;
                            final int pcmLen = Math.min(length, remaining);
                            for (int j = 0; j < pcmLen; ++j) {
                                final short s = frame[j];
                                rec.audioBuffer.write(s & 0xFF);
                                rec.audioBuffer.write((s >>> 8) & 0xFF);
                            }
                        }
                    }
                }
            }

                return kotlin.Unit.INSTANCE;
        }
    }
}
