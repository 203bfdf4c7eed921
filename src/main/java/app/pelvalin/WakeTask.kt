/*
 * Runs one unit of work for a WakeWordEngine on its executor, chosen by kind: freeing resources,
 * loading the keyword spotter and recognizer, or feeding queued audio frames. Initialization takes
 * the shared recognizerLock, builds both native models from assets and only then marks the engine
 * ready. Draining feeds a bounded batch of frames and requeues itself while frames remain. On any
 * throwable, either path stops the engine, frees everything, reports an error code and shuts the
 * executor down, so no new task can be submitted.
 */
package app.pelvalin

import android.content.res.AssetManager
import android.util.Log
import com.k2fsa.sherpa.onnx.FeatureConfig
import com.k2fsa.sherpa.onnx.KeywordSpotter
import com.k2fsa.sherpa.onnx.KeywordSpotterConfig
import com.k2fsa.sherpa.onnx.OnlineModelConfig
import com.k2fsa.sherpa.onnx.OnlineRecognizer
import com.k2fsa.sherpa.onnx.OnlineTransducerModelConfig
import java.util.concurrent.TimeUnit

class WakeTask(
    val engine: WakeWordEngine,
    val kind: Int,
) : Runnable {
    override fun run() {
        // Any kind other than KIND_RELEASE and KIND_INITIALIZE, KIND_DRAIN included, takes the
        // drain path.
        when (kind) {
            KIND_RELEASE -> engine.releaseResources()
            KIND_INITIALIZE -> initialize()
            else -> drain()
        }
    }

    private fun initialize() {
        val ready = engine.ready
        val running = engine.running
        runCatching {
            // The lock is static and fair, so every engine shares it. Waiting up to 8 seconds
            // gives a previous engine time to release. lockHeld records the outcome so
            // releaseResources unlocks only when this call acquired the lock.
            engine.lockHeld = WakeWordEngine.recognizerLock.tryLock(8, TimeUnit.SECONDS)
            val context = engine.service
            check(engine.lockHeld) { "等待上一语音模型释放超时" }
            // runCatching is inline, so this return leaves initialize itself. A stop during the
            // lock wait frees state and skips model loading.
            if (!running.get()) return engine.releaseResources()
            // Opening and closing each listed asset makes a missing file throw here, before any
            // native model is built.
            SherpaModelConfig.modelFiles.forEach { fileName ->
                context.assets.open(fileName, AssetManager.ACCESS_STREAMING).use {}
            }
            val spotter = KeywordSpotter(
                assetManager = context.assets,
                config = KeywordSpotterConfig(
                    FeatureConfig(16000, 80, 0.0f),
                    OnlineModelConfig(
                        transducer = OnlineTransducerModelConfig(
                            "sherpa/kws/encoder.int8.onnx",
                            "sherpa/kws/decoder.onnx",
                            "sherpa/kws/joiner.int8.onnx",
                        ),
                        tokens = "sherpa/kws/tokens.txt",
                        numThreads = 2,
                        debug = false,
                        provider = "cpu",
                        modelType = "zipformer2",
                    ),
                    4,
                    "sherpa/kws/keywords.txt",
                    3.0f,
                    0.1f,
                    1,
                ),
            )
            val recognizer = try {
                OnlineRecognizer(
                    assetManager = context.assets,
                    config = SherpaModelConfig.createRecognizerConfig(),
                )
            } catch (error: Throwable) {
                // The spotter is not in an engine field yet, so releaseResources would not free it.
                spotter.release()
                throw error
            }
            // running is checked again because building the models can take long. Both new objects
            // are freed directly because neither is stored on the engine yet.
            if (!running.get()) {
                spotter.release()
                recognizer.release()
                return engine.releaseResources()
            }
            engine.spotter = spotter
            engine.kwsStream = spotter.createStream()
            engine.recognizer = recognizer
            // The first mode is reported before ready is set, since setMode skips a repeated mode
            // once ready.
            engine.setMode(RecognitionMode.KWS_ONLY, null)
            // ready is set only after spotter, stream and recognizer are stored, so submitTask and
            // startSession never see a half-built engine.
            ready.set(true)
            engine.readySignal.a()
        }.onFailure { error ->
            Log.e("QbxSherpaSpeech", "Unable to initialize local models", error)
            // Clearing running and ready before releasing makes scheduleDrain, submitTask and
            // startSession ignore later calls. Shutting the executor down then rejects new
            // submissions.
            running.set(false)
            ready.set(false)
            engine.releaseResources()
            engine.errorReporter(
                "LOCAL_MODEL_INIT_FAILED",
                error.message ?: "本地语音模型初始化失败",
            )
            engine.executor.shutdown()
        }
    }

    private fun drain() {
        val draining = engine.draining
        val pendingFrames = engine.pendingFrames
        val running = engine.running
        try {
            var processed = 0
            // Each run handles at most 10 frames, so tasks queued behind a long backlog still get
            // a turn. Clearing running ends the loop early.
            while (processed < MAX_FRAMES_PER_DRAIN && running.get()) {
                val frame = pendingFrames.poll() ?: break
                try {
                    engine.feedFrame(frame)
                } finally {
                    // The frame goes back to the pool even when feeding throws.
                    engine.recycleFrame(frame)
                }
                processed++
            }
        } catch (error: Throwable) {
            Log.e("QbxSherpaSpeech", "Local inference failed", error)
            running.set(false)
            engine.ready.set(false)
            // Frames still queued are returned to the pool here, because running is now false and
            // no further drain will take them.
            while (true) {
                val frame = pendingFrames.poll() ?: break
                engine.recycleFrame(frame)
            }
            engine.releaseResources()
            engine.errorReporter(
                "LOCAL_MODEL_RUNTIME_FAILED",
                error.message ?: "本地语音识别运行失败",
            )
            engine.executor.shutdown()
        } finally {
            // draining is cleared before the check so that scheduleDrain's compareAndSet can
            // succeed. For example, with 25 frames queued, runs of 10, 10 and 5 empty the queue.
            draining.set(false)
            if (running.get() && !pendingFrames.isEmpty()) engine.scheduleDrain()
        }
    }

    companion object {
        const val KIND_RELEASE = 0
        const val KIND_INITIALIZE = 1
        const val KIND_DRAIN = 2
        private const val MAX_FRAMES_PER_DRAIN = 10
    }
}
