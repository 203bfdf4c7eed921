/*
 * Holds the state of on-device wake word spotting and speech recognition and drives it frame by
 * frame. Float frames wait in pendingFrames until WakeTask drains them on the single-thread
 * executor into feedFrame. feedFrame keeps a ring buffer of recent samples, runs the keyword
 * spotter and, outside KWS_ONLY mode, runs the recognizer for the open ASR session. startSession
 * and endSession open and close that session, optionally replaying the ring buffer and posting
 * partial and final transcripts to the main thread. WakeTask initialization creates the native
 * objects, and releaseResources frees them and returns the shared recognizerLock.
 */
package app.pelvalin

import android.os.SystemClock
import android.util.Log
import app.audio.CallbackRunnable
import app.stream.RingBuffer
import app.threading.NamedThreadFactory
import com.k2fsa.sherpa.onnx.KeywordSpotter
import com.k2fsa.sherpa.onnx.OnlineRecognizer
import com.k2fsa.sherpa.onnx.OnlineStream
import com.dradera.qibanxing.voice.PelvaLinService
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock

class WakeWordEngine(
    val service: PelvaLinService,
    // 本地模型就绪后回调。
    val readySignal: WakeStartTask,
    // 识别模式变化时回调。
    val modeListener: FrameSink,
    // 外传唤醒词和中间转录。
    val wakeCallback: KeywordCallback,
    val transcriptCallback: TranscriptCallback,
    val commandContext: SessionHolderCallback,
    val speechContext: SessionHolderSupplier,
    // 初始化失败和推理失败发事件。
    val errorReporter: FrameSink,
) {
    /**
     * running gates scheduling and feeding. ready is set only once initialization has stored the
     * models, and both flags are cleared on failure.
     */
    @JvmField val running = AtomicBoolean()
    @JvmField val ready = AtomicBoolean()
    /**
     * draining is true while a drain task is queued or running, which keeps at most one drain task
     * at a time.
     */
    val draining = AtomicBoolean()
    @JvmField val feedCount = AtomicLong()
    /**
     * kwsFrames and kwsDecodeSteps count frames fed to the spotter and the decode steps taken.
     * wakeCount counts accepted wake words.
     */
    @JvmField val kwsFrames = AtomicLong()
    @JvmField val kwsDecodeSteps = AtomicLong()
    @JvmField val wakeCount = AtomicLong()
    /**
     * Counted down by releaseResources in its finally block, so a waiter is freed even if release
     * throws.
     */
    val releaseLatch = CountDownLatch(1)
    /**
     * True only while this engine holds recognizerLock from initialization.
     */
    var lockHeld = false
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(2))

    var spotter: KeywordSpotter? = null
    var kwsStream: OnlineStream? = null
    var recognizer: OnlineRecognizer? = null
    var asrStream: OnlineStream? = null
    /**
     * Volatile, so a read on another thread sees the latest value written by setMode.
     */
    @Volatile
    @JvmField var mode = RecognitionMode.KWS_ONLY
    var modeSessionId: String? = null
    var sessionId: String? = null
    var startTime = 0L
    var deadline = 0L
    /**
     * Latest non-empty partial text. endSession falls back to it when no final text is produced.
     */
    var lastPartial = ""

    /**
     * Up to 50 frames wait for the drain. The pool holds 54 arrays of 320 samples, which is 20 ms
     * each at the 16000 Hz rate passed to acceptWaveform.
     */
    @JvmField val pendingFrames = ArrayBlockingQueue<FloatArray>(PENDING_CAPACITY)
    @JvmField val framePool = ArrayBlockingQueue<FloatArray>(PENDING_CAPACITY + 4).apply {
        repeat(PENDING_CAPACITY + 4) { offer(FloatArray(320)) }
    }
    val ringBuffer = RingBuffer(3)

    fun setMode(newMode: RecognitionMode, id: String?) {
        // Once ready, a repeat of the same mode and id is dropped. Before ready, every call
        // reaches modeListener.
        if (mode == newMode && modeSessionId == id && ready.get()) return
        mode = newMode
        modeSessionId = id
        modeListener(newMode, id)
    }

    // 结束当前 ASR 会话并回到 KWS_ONLY。
    fun endSession(reason: String, flush: Boolean, interrupted: Boolean) {
        // Mode and session id are captured first because the fields are cleared below, before any
        // results are posted.
        val finishedMode = mode
        val finishedSessionId = sessionId ?: ""
        val recognizerRef = recognizer
        val stream = asrStream
        var transcript = lastPartial.trim()
        if (recognizerRef != null && stream != null) {
            if (flush) {
                stream.inputFinished()
                // 输入结束后继续解码，取最终结果。
                decodeUpTo(recognizerRef, stream, MAX_DRAIN_DECODE_STEPS)
                val finalText = recognizerRef.getResult(stream).text.trim()
                if (finalText.isNotEmpty()) transcript = finalText
            }
            stream.release()
        }
        asrStream = null
        lastPartial = ""
        startTime = 0L
        deadline = 0L
        sessionId = null
        // Non-empty flushed text is posted first as a partial result, and the final result
        // follows.
        if (flush && transcript.isNotEmpty()) {
            commandContext.service.runOnMainThread(
                PartialResultTask(commandContext.service, commandContext.sessionId, commandContext.engineHolder, transcript, 0f, finishedMode, finishedSessionId),
            )
        }
        // The engine always returns to KWS_ONLY and keeps the finished session id as
        // modeSessionId.
        setMode(RecognitionMode.KWS_ONLY, finishedSessionId)
        // 纯 KWS_ONLY 不发终态。
        if (finishedMode != RecognitionMode.KWS_ONLY) {
            // 清空文本也要终态。
            val hasText = flush && transcript.isNotEmpty()
            // hasText is false when flush is off, so an unflushed end reports no text even if
            // lastPartial held some. The transcript is still passed along.
            speechContext.service.runOnMainThread(
                FinalResultTask(speechContext.service, speechContext.sessionId, speechContext.engineHolder, finishedMode, transcript, finishedSessionId, hasText, interrupted, reason),
            )
        }
    }

    fun feedFrame(samples: FloatArray) {
        // 写入环形缓冲，只保留最近的采样，供命令开始时回放。
        val ringData = ringBuffer.buffer as FloatArray
        val toWrite = samples.size.coerceIn(0, samples.size)
        if (toWrite != 0) {
            // Only the last ringData.size samples can survive, so earlier ones are skipped. For
            // example, 10 samples into a 4-slot buffer writes indices 6 to 9. count grows until
            // the buffer is full, then stays at its size while position wraps.
            for (index in maxOf(toWrite - ringData.size, 0) until toWrite) {
                val position = ringBuffer.position
                ringData[position] = samples[index]
                ringBuffer.position = (position + 1) % ringData.size
                if (ringBuffer.count < ringData.size) {
                    ringBuffer.count++
                }
            }
        }
        val engine = spotter
        val stream = kwsStream
        if (engine != null && stream != null) {
            kwsFrames.incrementAndGet()
            stream.acceptWaveform(samples, 16000)

            var kwsLocalSteps = 0
            // Decoding is capped at 16 steps per frame so one frame cannot stall the drain.
            // Leftover work waits for the next frame.
            while (engine.isReady(stream) && kwsLocalSteps < MAX_LOCAL_DECODE_STEPS_PER_FRAME) {
                engine.decode(stream)
                kwsLocalSteps++
            }
            kwsDecodeSteps.addAndGet(kwsLocalSteps.toLong())
            val candidate = engine.getResult(stream).keyword.trim()
            if (candidate.isNotEmpty()) {
                // The stream is reset on any non-empty keyword, accepted or not, so the same
                // detection is not reported again.
                engine.reset(stream)
                val currentMode = mode
                // A keyword is accepted only in KWS_ONLY mode and only if it appears in
                // TranscriptClassifier.wakeWords.
                when {
                    currentMode != RecognitionMode.KWS_ONLY ->
                        Log.i("QbxSherpaSpeech", "wake_candidate_rejected reason=mode label=$candidate mode=${currentMode.wireName}")

                    !TranscriptClassifier.wakeWords.contains(candidate.trim()) ->
                        Log.i("QbxSherpaSpeech", "wake_candidate_rejected reason=unknown_label label=$candidate")

                    else -> {
                        Log.i("QbxSherpaSpeech", "wake_detected label=$candidate count=${wakeCount.incrementAndGet()} kws_frames=${kwsFrames.get()}")
                        wakeCallback(candidate)
                    }
                }
            }
        }

        // The recognizer runs only when a session has set a mode other than KWS_ONLY and an ASR
        // stream is open.
        if (mode == RecognitionMode.KWS_ONLY) return
        val recognizerRef = recognizer ?: return
        val currentStream = asrStream ?: return
        currentStream.acceptWaveform(samples, 16000)
        decodeUpTo(recognizerRef, currentStream, MAX_LOCAL_DECODE_STEPS_PER_FRAME)

        val partial = recognizerRef.getResult(currentStream).text.trim()
        // Only changed partials are reported, and only while a session id is set.
        if (partial.isNotEmpty() && partial != lastPartial) {
            lastPartial = partial
            sessionId?.let { transcriptCallback(partial, mode, it) }
        }

        val now = SystemClock.elapsedRealtime()
        val shouldEndpoint = recognizerRef.isEndpoint(currentStream)
        // A session always ends at its deadline. An endpoint can end it earlier, but in
        // COMMAND_ASR only after 1800 ms of audio. For example, an endpoint 1200 ms into a command
        // is ignored until 1800 ms pass or the deadline arrives.
        if (now >= deadline ||
            (shouldEndpoint && (mode != RecognitionMode.COMMAND_ASR || now - startTime >= MIN_COMMAND_AUDIO_MS))
        ) {
            endSession("completed", flush = true, interrupted = false)
        }
    }

    fun recycleFrame(samples: FloatArray) {
        // Frames are zeroed before reuse. offer drops the array if the pool is already full.
        samples.fill(0f)
        framePool.offer(samples)
    }

    fun closeAsrStream() {
        // Release errors are swallowed so the fields below are always reset.
        runCatching { asrStream?.release() }
        asrStream = null
        lastPartial = ""
        startTime = 0L
        deadline = 0L
        sessionId = null
    }

    fun releaseResources() {
        try {
            closeAsrStream()
            // Each release is wrapped separately so one failure does not skip the others. Nulled
            // fields and the lockHeld flag keep a repeated call from freeing or unlocking twice.
            runCatching { kwsStream?.release() }
            kwsStream = null
            runCatching { spotter?.release() }
            spotter = null
            runCatching { recognizer?.release() }
            recognizer = null
            while (true) {
                val frame = pendingFrames.poll() ?: break
                recycleFrame(frame)
            }
            val ringData = ringBuffer.buffer as FloatArray
            ringData.fill(0f)
            ringBuffer.position = 0
            ringBuffer.count = 0
            // 只在初始化真的拿到锁后才解锁。
            if (lockHeld) {
                lockHeld = false
                recognizerLock.unlock()
            }
        } finally {
            releaseLatch.countDown()
        }
    }

    fun scheduleDrain() {
        // compareAndSet lets only one caller queue a drain. If execute throws, for example after
        // shutdown, the flag is reset.
        if (!running.get() || !draining.compareAndSet(false, true)) return
        runCatching { executor.execute(WakeTask(this, WakeTask.KIND_DRAIN)) }.onFailure { draining.set(false) }
    }

    // 打开新的 ASR 会话；旧会话属于其他 sessionId 时先以 superseded 结束。
    fun startSession(
        mode: RecognitionMode,
        sessionId: String,
        replayBuffered: Boolean,
        timeoutMillis: Long,
    ) {
        // Ignored after a stop or before initialization completes. Reopening the same mode and
        // session id while a stream is open does nothing.
        if (!running.get() || !ready.get()) return
        if (asrStream != null && this.mode == mode && this.sessionId == sessionId) return

        val oldMode = this.mode
        val oldSessionId = this.sessionId
        val hadActiveSession = asrStream != null
        // Only a non-KWS_ONLY session with a different, non-blank id gets a superseded final
        // result. Otherwise the old stream is closed without any result.
        if (hadActiveSession && oldMode != RecognitionMode.KWS_ONLY &&
            !oldSessionId.isNullOrBlank() && oldSessionId != sessionId
        ) {
            endSession(reason = "superseded", flush = true, interrupted = true)
        } else {
            closeAsrStream()
        }
        // Without a recognizer, the old session stays closed and no new one opens.
        val recognizerRef = recognizer ?: return

        val stream = recognizerRef.createStream()
        asrStream = stream
        lastPartial = ""
        this.sessionId = sessionId
        startTime = SystemClock.elapsedRealtime()
        deadline = startTime + timeoutMillis
        setMode(mode, sessionId)
        // 先把环形缓冲里的历史音频喂给新流。
        if (replayBuffered) {
            val ringData = ringBuffer.buffer as FloatArray
            val count = ringBuffer.count
            val buffered = if (count == 0) {
                FloatArray(0)
            } else {
                FloatArray(count).also { out ->
                    val start = (ringBuffer.position - count + ringData.size) % ringData.size
                    val firstPart = minOf(count, ringData.size - start)
                    ringData.copyInto(out, 0, start, start + firstPart)
                    if (firstPart < ringBuffer.count) {
                        ringData.copyInto(out, firstPart, 0, ringBuffer.count - firstPart)
                    }
                }
            }
            if (buffered.isNotEmpty()) {
                stream.acceptWaveform(buffered, 16000)
                // The replay is decoded with the per-frame cap of 16 steps, and the remaining work
                // continues with later frames.
                decodeUpTo(recognizerRef, stream, MAX_LOCAL_DECODE_STEPS_PER_FRAME)
                val partial = recognizerRef.getResult(stream).text.trim()
                if (partial.isNotEmpty()) {
                    lastPartial = partial
                    transcriptCallback(partial, mode, sessionId)
                }
            }
        }
    }

    fun submitTask(action: () -> Unit) {
        if (!running.get() || !ready.get()) return
        // Calls are dropped when the engine is not running or not ready, and a rejected execute
        // after shutdown is swallowed.
        runCatching { executor.execute(CallbackRunnable(action, 1)) }
    }

    companion object {
        /**
         * Static and fair, so only one engine at a time holds loaded models, and waiting engines
         * get the lock in arrival order.
         */
        val recognizerLock: ReentrantLock = ReentrantLock(true)
        private const val PENDING_CAPACITY = 50
        private const val MAX_LOCAL_DECODE_STEPS_PER_FRAME = 16
        private const val MAX_DRAIN_DECODE_STEPS = 96

        // 命令模式下端点检测生效前的最短录音时长。
        private const val MIN_COMMAND_AUDIO_MS = 1_800L

        /**
         * Decodes while the stream has ready frames, stopping after maxSteps: 96 when flushing a
         * finished stream, 16 per fed frame.
         */
        fun decodeUpTo(recognizer: OnlineRecognizer, stream: OnlineStream, maxSteps: Int) {
            var steps = 0
            while (recognizer.isReady(stream) && steps < maxSteps) {
                recognizer.decode(stream)
                steps++
            }
        }
    }
}
