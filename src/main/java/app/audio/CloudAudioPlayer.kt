/*
 * Handles incoming method calls for audio playback by wrapping each one in a PlaybackCommand and
 * running it on the Android main thread. At most one pending request and one MediaPlayer are held
 * at a time, and the same fields are read by the teardown paths. stopPlayback answers the pending
 * request with success, while failRequest answers it with an error map from buildResult. Both
 * paths clear the request and player fields first, then release the player and give up audio
 * focus. playbackState's generation and state are changed only while holding its lock.
 */
package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.channel.CommandRequest
import app.channel.MethodCallHandler
import app.channel.MethodResult
import app.focus.FocusChangeListener
import app.state.PlaybackStateHolder
import com.dradera.qibanxing.MainActivity

/**
 * Main-thread cloud audio player.
 *
 * Method calls are posted to the Android main thread before they touch state.
 */
class CloudAudioPlayer(context: MainActivity) : MethodCallHandler {
    @JvmField val appContext = context.applicationContext
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val playbackState = PlaybackStateHolder()
    @JvmField val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    @JvmField val focusListener = FocusChangeListener(this)
    /**
     * The usage depends on the SDK level: assistant usage from Android O, media usage below it.
     * Both cases mark the content as speech.
     */
    @JvmField val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setUsage(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes.USAGE_ASSISTANT
            } else {
                AudioAttributes.USAGE_MEDIA
            },
        )
        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        .build()

    @JvmField var released = false
    @JvmField var player: MediaPlayer? = null
    @JvmField var hasFocus = false
    /**
     * This is typed Any so that an AudioFocusRequest can be stored without naming that class on
     * older SDKs. abandonFocus casts it back before use.
     */
    @JvmField var focusRequest: Any? = null
    @JvmField var activeRequest: PendingRequest? = null

    override fun onMethodCall(call: CommandRequest, result: MethodResult) {
        val command = PlaybackCommand(this, result, call, 0)
        runOnMainThread { command.invoke() }
    }

    /**
     * Runs the action at once when already on the main looper, and otherwise posts it. A call made
     * on the main thread is therefore not queued behind earlier posted work.
     */
    fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(Runnable(action))
        }
    }

    fun stopPlayback(
        status: String,
        reason: String,
        releaseState: Boolean,
    ) {
        // The request and player fields are cleared before anything else. A later failRequest for
        // the same token then sees null and returns, so the request is answered only once.
        val pending = activeRequest
        activeRequest = null
        val oldPlayer = player
        player = null
        if (releaseState) {
            synchronized(playbackState) {
                // The generation grows on every release, so any generation value read before this
                // call no longer matches.
                playbackState.generation += 1L
                playbackState.state = PlayerState.RELEASED
            }
        } else {
            synchronized(playbackState) {
                // A released player never goes back to idle.
                if (playbackState.state != PlayerState.RELEASED) {
                    playbackState.generation += 1L
                    playbackState.state = PlayerState.IDLE
                }
            }
        }
        // oldPlayer is nullable, so this resolves to the companion extension, which returns early
        // on null.
        oldPlayer.release()
        abandonFocus()
        // Only a request that was still pending gets a success map. Its status and reason are the
        // caller's, and its path is the request's own.
        pending?.let { request ->
            request.result.success(
                mapOf(
                    "status" to status,
                    "reason" to reason,
                    "path" to request.path,
                ),
            )
        }
    }

    fun abandonFocus() {
        // The flag is cleared before the system call, so a failed abandon is only logged, and
        // repeated calls do nothing.
        if (!hasFocus) return
        hasFocus = false
        runCatching {
            val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusMode.REQUEST
            } else {
                AudioFocusMode.LEGACY
            }
            when (mode) {
                AudioFocusMode.LEGACY -> {
                    @Suppress("DEPRECATION")
                    audioManager.abandonAudioFocus(focusListener)
                }
                AudioFocusMode.REQUEST -> {
                    (focusRequest as? AudioFocusRequest)?.let(
                        audioManager::abandonAudioFocusRequest,
                    )
                }
            }
        }.onFailure {
            Log.w(LOG_TAG, "Audio focus cleanup failed", it)
        }
    }

    /**
     * For example, reason "x" while the state is PLAYING and all other arguments are null gives
     * {reason=x, state=playing}. Each null argument leaves its key out.
     */
    fun buildResult(
        path: String? = null,
        reason: String,
        cause: Throwable? = null,
        mediaErrorWhat: Int?,
        mediaErrorExtra: Int?,
    ): Map<String, Any> = buildMap {
        put("reason", reason)
        put("state", playbackState.state.name.lowercase())
        if (path != null) put("path", path)
        cause?.let { put("cause", it::class.java.simpleName) }
        mediaErrorWhat?.let { put("mediaErrorWhat", it) }
        mediaErrorExtra?.let { put("mediaErrorExtra", it) }
    }

    /** Fails the pending request only while it is still the current one, preparing or playing. */
    fun failRequest(
        requestId: Long,
        status: String,
        reason: String,
        cause: Exception? = null,
        mediaErrorWhat: Int? = null,
        mediaErrorExtra: Int? = null,
    ) {
        val pending = activeRequest
        // Stale ids are ignored, either superseded or already finished, or a request no longer
        // preparing or playing. A late error for an old request therefore never fails the current
        // one.
        if (pending == null ||
            pending.token != requestId ||
            !playbackState.isPreparing(requestId)
        ) {
            return
        }
        activeRequest = null
        val oldPlayer = player
        player = null
        oldPlayer.release()
        abandonFocus()
        Log.w(LOG_TAG, "$status: $reason", cause)
        // The status is passed as the map's reason, so the map carries the status while the error
        // message carries the reason text.
        pending.result.error(
            status,
            reason,
            buildResult(
                path = pending.path,
                reason = status,
                cause = cause,
                mediaErrorWhat = mediaErrorWhat,
                mediaErrorExtra = mediaErrorExtra,
            ),
        )
    }

    companion object {
        const val LOG_TAG = "QbxCloudAudio"

        fun MediaPlayer?.release() {
            this ?: return
            runCatching {
                // Listeners are detached first so that no callback reaches this class from a
                // player being discarded. A failure here still lets release run.
                setOnPreparedListener(null)
                setOnCompletionListener(null)
                setOnErrorListener(null)
            }.onFailure {
                Log.w(LOG_TAG, "MediaPlayer listener cleanup failed", it)
            }
            // Inside this extension, release() resolves to MediaPlayer's member function, because
            // a member wins over an extension with the same name, so the call does not recurse.
            runCatching { release() }.onFailure {
                Log.w(LOG_TAG, "MediaPlayer release failed", it)
            }
        }
    }
}
