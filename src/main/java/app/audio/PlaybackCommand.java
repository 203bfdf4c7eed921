/*
 * Runs one deferred action, selected by mode, against untyped target, callback and payload objects
 * that invoke casts to the types that mode expects. In mode 0, playFile checks a path until it is
 * either rejected or accepted as a WAV file inside the app's own directories. It then opens a new
 * playback generation, takes audio focus and starts an asynchronous MediaPlayer prepare; the
 * listeners it attaches finish the request later. Mode 0's stop halts playback, and mode 1 opens
 * the system package installer. Every other mode passes flag-gated config and the state maps to a
 * ResponseProvider.
 */
package app.audio;

import kotlin.NoWhenBranchMatchedException;

import app.state.PlaybackStateHolder;

import config.FlagState;
import config.ModeConfig;

import app.messaging.MethodResultImpl;

import app.channel.CommandRequest;

import app.updater.UpdateInstaller;

import app.focus.FocusChangeListener;

import pipe.DispatchArgs;
import pipe.StateSlot;

import kotlin.jvm.functions.Function0;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import kotlin.ResultKt;

import app.sync.ErrorResponses;

import kotlin.Result.Failure;
import kotlin.Pair;
import kotlin.Unit;

import app.install.InstallException;

import provider.ResponseProvider;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Deferred action: mode 0 plays or stops cloud audio, mode 1 opens the APK installer,
 * any other mode builds a response from a state slot.
 */
public final class PlaybackCommand implements Function0 {
    /**
     * Holds a MethodResultImpl in modes 0 and 1 and a ResponseProvider in every other mode.
     */
    public final Object callback;
    public final int mode;
    /**
     * Holds a CommandRequest in mode 0, the APK File in mode 1 and DispatchArgs otherwise.
     */
    public final Object payload;
    /**
     * Holds a CloudAudioPlayer in mode 0, an UpdateInstaller in mode 1 and a StateSlot otherwise.
     */
    public final Object target;

    /**
     * Parameters come in the order target, callback, payload, mode. The objects must fit the types
     * that mode casts to, or invoke fails with ClassCastException.
     */
    public PlaybackCommand(Object target, Object callback, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.callback = callback;
        this.payload = payload;
    }

    /**
     * Shortcut for the installer action; it fixes mode to 1.
     */
    public PlaybackCommand(UpdateInstaller updateInstaller, File file, MethodResultImpl methodResultImpl) {
        this.mode = 1;
        this.target = updateInstaller;
        this.payload = file;
        this.callback = methodResultImpl;
    }

    @Override
    public final Object invoke() {
        Object payloadValue = this.payload;
        Object callbackValue = this.callback;
        Object targetValue = this.target;
        // Java matches case labels whatever their order, so the default block placed first runs
        // only for modes other than 0 and 1.
        switch (this.mode) {
            default:
                StateSlot stateSlot = (StateSlot) targetValue;
                ResponseProvider responseProvider = (ResponseProvider) callbackValue;
                DispatchArgs dispatchArgs = (DispatchArgs) payloadValue;
                // The config is read only while the flag is enabled. Otherwise modeConfig stays
                // null and the operating mode passed on stays 0.
                ModeConfig modeConfig = null;
                if (((FlagState) stateSlot.flagState.getValue()).isEnabled()) {
                    modeConfig = (ModeConfig) stateSlot.modeConfig.getValue();
                }
                int customOperatingMode = 0;
                if (modeConfig != null) {
                    int appMode = modeConfig.operatingMode;
                    // Modes 0 and 1 map to themselves and any other value passes through
                    // unchanged; an operatingMode of 5, for example, reaches the provider as 5.
                    switch (appMode) {
                        case 0:
                            customOperatingMode = 0;
                            break;
                        case 1:
                            customOperatingMode = 1;
                            break;
                        default:
                            if (appMode == 0 || appMode == 1) {
                                Log.e("CXCP", "Custom operating mode " + appMode + " conflicts with standard modes");
                                throw new IllegalArgumentException("kotlin.Unit");
                            }
                            customOperatingMode = appMode;
                    }
                }
                // Both map values are read at invoke time, so the provider sees the slots' current
                // contents rather than what they held when the command was built.
                return responseProvider.provide(customOperatingMode, modeConfig, false, dispatchArgs, null, (Map) stateSlot.primaryMap.getValue(), (Map) stateSlot.secondaryMap.getValue());
            case 0:
                CloudAudioPlayer cloudAudioPlayer = (CloudAudioPlayer) targetValue;
                MethodResultImpl methodResultImpl = (MethodResultImpl) callbackValue;
                CommandRequest commandRequest = (CommandRequest) payloadValue;
                // After the engine is released, every command, unknown methods included, is
                // answered with the disposed error and no player is touched.
                if (cloudAudioPlayer.released) {
                    methodResultImpl.error("AUDIO_PLAYBACK_DISPOSED", "音频播放通道已清理", cloudAudioPlayer.buildResult(null, "engine_cleanup", null, null, null));
                } else {
                    String method = commandRequest.method;
                    if (Intrinsics.areEqual(method, "playFile")) {
                        Object arguments = commandRequest.arguments;
                        // A bare string argument is the path. A map's "path" entry is converted
                        // with toString, so a number 12 becomes "12". Anything else falls back to
                        // argument("path").
                        String rawPath = null;
                        if (arguments instanceof String) {
                            rawPath = (String) arguments;
                        } else if (arguments instanceof Map) {
                            Object pathValue = ((Map) arguments).get("path");
                            if (pathValue != null) {
                                rawPath = pathValue.toString();
                            }
                        } else {
                            rawPath = (String) commandRequest.argument("path");
                        }
                        // Only the cache, files and no-backup directories may hold playable audio.
                        Iterable appDirs = CollectionsKt.listOf(new File[]{cloudAudioPlayer.appContext.getCacheDir(), cloudAudioPlayer.appContext.getFilesDir(), cloudAudioPlayer.appContext.getNoBackupFilesDir()});
                        // A missing path turns into the empty string, so absent, null and blank
                        // paths all end in AUDIO_PATH_REQUIRED. " /data/x.wav " is trimmed to
                        // "/data/x.wav".
                        String path = rawPath != null ? StringsKt.trim(rawPath).toString() : null;
                        if (path == null) {
                            path = "";
                        }
                        Object validation;
                        if (path.length() == 0) {
                            validation = ErrorResponses.rejected("AUDIO_PATH_REQUIRED", "playFile 需要非空 path", path, null);
                        } else {
                            File file = new File(path);
                            // Relative paths are rejected before any filesystem access takes
                            // place.
                            if (file.isAbsolute()) {
                                // validation stays null unless canonicalization throws. In that
                                // case canonicalFile stays null and the remaining checks are
                                // skipped, leaving the rejection in place.
                                validation = null;
                                File canonicalFile = null;
                                try {
                                    canonicalFile = file.getCanonicalFile();
                                } catch (IOException e) {
                                    validation = ErrorResponses.rejected("AUDIO_PATH_INVALID", "无法解析音频路径", path, e.getClass().getSimpleName());
                                } catch (SecurityException e) {
                                    validation = ErrorResponses.rejected("AUDIO_PATH_FORBIDDEN", "无权访问音频路径", path, e.getClass().getSimpleName());
                                }
                                if (canonicalFile != null) {
                                    ArrayList roots = new ArrayList();
                                    // A root that cannot be canonicalized is dropped instead of
                                    // failing the request. If every root fails, no path can match
                                    // and the file is reported as outside the app.
                                    for (Object dir : appDirs) {
                                        Object canonicalDir;
                                        try {
                                            canonicalDir = ((File) dir).getCanonicalFile();
                                        } catch (Throwable th) {
                                            canonicalDir = ResultKt.createFailure(th);
                                        }
                                        if (canonicalDir instanceof Failure) {
                                            canonicalDir = null;
                                        }
                                        File canonicalRoot = (File) canonicalDir;
                                        if (canonicalRoot != null) {
                                            roots.add(canonicalRoot);
                                        }
                                    }
                                    // the file must lie strictly below one of the app's own directories
                                    boolean insideAppDir = false;
                                    for (Object root : roots) {
                                        File rootDir = (File) root;
                                        // Path.startsWith compares whole name elements, so
                                        // /x/cache2/a.wav is not under /x/cache, while
                                        // /x/cache/a/b.wav is. The equality test rejects a path
                                        // that names a root directory itself.
                                        if (canonicalFile.toPath().startsWith(rootDir.toPath()) && !canonicalFile.equals(rootDir)) {
                                            insideAppDir = true;
                                            break;
                                        }
                                    }
                                    if (!insideAppDir) {
                                        validation = ErrorResponses.rejected("AUDIO_PATH_OUTSIDE_APP", "仅允许播放应用缓存或私有文件目录内的音频", path, null);
                                    } else {
                                        String name = canonicalFile.getName();
                                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                        // The suffix check ignores case, so "CLIP.WAV" passes and
                                        // "clip.wav.mp3" does not. It checks the canonical name,
                                        // after links are resolved.
                                        if (StringsKt.endsWith(name, ".wav", true)) {
                                            if (!canonicalFile.exists()) {
                                                String absolutePath = canonicalFile.getAbsolutePath();
                                                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                                validation = ErrorResponses.rejected("AUDIO_FILE_NOT_FOUND", "音频文件不存在", absolutePath, null);
                                            } else {
                                                Object symbolicLink;
                                                try {
                                                    // The link test uses the path as supplied, because
                                                    // the canonical file has its links already resolved
                                                    // and would never report one. If the test throws,
                                                    // the path is treated as not a link.
                                                    symbolicLink = Boolean.valueOf(Files.isSymbolicLink(file.toPath()));
                                                } catch (Throwable th) {
                                                    symbolicLink = ResultKt.createFailure(th);
                                                }
                                                if (symbolicLink instanceof Failure) {
                                                    symbolicLink = Boolean.FALSE;
                                                }
                                                boolean isSymbolicLink = ((Boolean) symbolicLink).booleanValue();
                                                Object regularFile;
                                                try {
                                                    // Regular-file status comes from NIO first. If that
                                                    // throws, File.isFile on the canonical file supplies
                                                    // the answer.
                                                    regularFile = Boolean.valueOf(Files.isRegularFile(canonicalFile.toPath()));
                                                } catch (Throwable th) {
                                                    regularFile = ResultKt.createFailure(th);
                                                }
                                                Boolean isFile = Boolean.valueOf(canonicalFile.isFile());
                                                if (regularFile instanceof Failure) {
                                                    regularFile = isFile;
                                                }
                                                boolean isRegularFile = ((Boolean) regularFile).booleanValue();
                                                // Only a non-link regular file is accepted. A
                                                // directory or device node named x.wav gets
                                                // AUDIO_FILE_NOT_REGULAR.
                                                if (!isSymbolicLink && isRegularFile) {
                                                    validation = new AllowedFile(canonicalFile);
                                                } else {
                                                    String absolutePath = canonicalFile.getAbsolutePath();
                                                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                                    validation = ErrorResponses.rejected("AUDIO_FILE_NOT_REGULAR", "音频路径必须指向普通文件", absolutePath, null);
                                                }
                                            }
                                        } else {
                                            String absolutePath = canonicalFile.getAbsolutePath();
                                            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                            validation = ErrorResponses.rejected("AUDIO_FORMAT_UNSUPPORTED", "当前仅支持 WAV 音频", absolutePath, null);
                                        }
                                    }
                                }
                            } else {
                                validation = ErrorResponses.rejected("AUDIO_PATH_NOT_ABSOLUTE", "音频路径必须是应用私有目录内的绝对路径", path, null);
                            }
                        }
                        // Every branch above leaves validation as either RejectedResult or
                        // AllowedFile, and a rejection passes its code, message and details
                        // straight to the caller.
                        if (validation instanceof RejectedResult) {
                            RejectedResult rejectedResult = (RejectedResult) validation;
                            methodResultImpl.error(rejectedResult.code, rejectedResult.message, rejectedResult.details);
                        } else {
                            if (!(validation instanceof AllowedFile)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            File audioFile = ((AllowedFile) validation).file;
                            boolean focusGranted = true;
                            // Any current playback ends with status "replaced" before a new
                            // generation starts, so a single player and request are active at a
                            // time.
                            cloudAudioPlayer.stopPlayback("replaced", "new_playback_request", false);
                            PlaybackStateHolder playbackStateHolder = cloudAudioPlayer.playbackState;
                            Long token;
                            // The generation is bumped under the same lock that PreparedListener
                            // checks. If the generation was 4, the new token is 5, and a late
                            // prepare callback carrying 4 fails the comparison and releases its
                            // player.
                            synchronized (playbackStateHolder) {
                                if (playbackStateHolder.state == PlayerState.RELEASED) {
                                    token = null;
                                } else {
                                    playbackStateHolder.generation += 1L;
                                    playbackStateHolder.state = PlayerState.PREPARING;
                                    token = Long.valueOf(playbackStateHolder.generation);
                                }
                            }
                            // A null token means the holder was already RELEASED when the lock was
                            // taken, so no player is created.
                            if (token == null) {
                                methodResultImpl.error("AUDIO_PLAYBACK_DISPOSED", "音频播放通道已清理", cloudAudioPlayer.buildResult(audioFile.getAbsolutePath(), "engine_cleanup", null, null, null));
                            } else {
                                MediaPlayer mediaPlayer;
                                // If construction fails, the token is closed out through
                                // playbackState.finish before the error is reported, and no player
                                // or request is stored.
                                try {
                                    mediaPlayer = new MediaPlayer();
                                } catch (RuntimeException e) {
                                    cloudAudioPlayer.playbackState.finish(token.longValue());
                                    Log.w("ExampleCloudAudio", "AUDIO_PLAYER_CREATE_FAILED", e);
                                    methodResultImpl.error("AUDIO_PLAYER_CREATE_FAILED", "无法创建音频播放器", cloudAudioPlayer.buildResult(audioFile.getAbsolutePath(), "AUDIO_PLAYER_CREATE_FAILED", e, null, null));
                                    return Unit.INSTANCE;
                                }
                                // Player and pending request are stored before focus is requested,
                                // so failRequest and the listeners can find them by token.
                                cloudAudioPlayer.player = mediaPlayer;
                                String absolutePath = audioFile.getAbsolutePath();
                                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                cloudAudioPlayer.activeRequest = new PendingRequest(token.longValue(), absolutePath, methodResultImpl);
                                FocusChangeListener focusChangeListener = cloudAudioPlayer.focusListener;
                                AudioManager audioManager = cloudAudioPlayer.audioManager;
                                // Focus is requested only when it is not already held, so
                                // back-to-back plays reuse the focus they already have.
                                if (!cloudAudioPlayer.hasFocus) {
                                    // API 26 and above use AudioFocusRequest; older versions use
                                    // the deprecated listener-based call.
                                    AudioFocusMode audioFocusMode = Build.VERSION.SDK_INT >= 26 ? AudioFocusMode.REQUEST : AudioFocusMode.LEGACY;
                                    int focusResult = 0;
                                    switch (audioFocusMode) {
                                        case LEGACY:
                                            // Stream 3 is STREAM_MUSIC, and duration 2 is
                                            // AUDIOFOCUS_GAIN_TRANSIENT, the same gain the request
                                            // path asks for.
                                            focusResult = audioManager.requestAudioFocus(focusChangeListener, 3, 2);
                                            break;
                                        case REQUEST:
                                            AudioAttributes audioAttributes = cloudAudioPlayer.audioAttributes;
                                            Intrinsics.checkNotNullExpressionValue(audioAttributes, "playbackAttributes");
                                            Handler handler = cloudAudioPlayer.mainHandler;
                                            Object previousRequest = cloudAudioPlayer.focusRequest;
                                            Intrinsics.checkNotNullParameter(audioManager, "audioManager");
                                            Intrinsics.checkNotNullParameter(focusChangeListener, "listener");
                                            Intrinsics.checkNotNullParameter(handler, "handler");
                                            // The stored request is reused when it passes the
                                            // preceding check. Otherwise a new one is built that
                                            // delivers focus changes to the listener on the main
                                            // handler.
                                            Object focusRequest = com.google.crypto.tink.shaded.protobuf.e.D(previousRequest) ? (AudioFocusRequest) previousRequest : null;
                                            if (focusRequest == null) {
                                                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(audioAttributes).setOnAudioFocusChangeListener(focusChangeListener, handler).build();
                                            }
                                            focusResult = audioManager.requestAudioFocus((AudioFocusRequest) focusRequest);
                                            Intrinsics.checkNotNull(focusRequest);
                                            // The request actually used is kept on the player, so
                                            // the next playFile can reuse it.
                                            cloudAudioPlayer.focusRequest = focusRequest;
                                            break;
                                        default:
                                            throw new NoWhenBranchMatchedException();
                                    }
                                    // 1 is AUDIOFOCUS_REQUEST_GRANTED. A delayed or failed result
                                    // both count as denied, and hasFocus records the outcome for
                                    // later calls.
                                    if (focusResult != 1) {
                                        focusGranted = false;
                                    }
                                    cloudAudioPlayer.hasFocus = focusGranted;
                                }
                                if (!cloudAudioPlayer.hasFocus) {
                                    // Denial fails through the token, which tears down the player
                                    // and request stored just above.
                                    cloudAudioPlayer.failRequest(token, "AUDIO_FOCUS_DENIED", "设备当前正在播放其他重要音频，请稍后重试", null, null, null);
                                } else {
                                    // Each listener carries this token, so callbacks from a
                                    // replaced player are told apart. prepareAsync returns at
                                    // once, and on success the caller is answered later by the
                                    // completion or error listener, not here.
                                    try {
                                        mediaPlayer.setAudioAttributes(cloudAudioPlayer.audioAttributes);
                                        mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                                        mediaPlayer.setOnPreparedListener(new PreparedListener(cloudAudioPlayer, token));
                                        mediaPlayer.setOnCompletionListener(new CompletionListener(cloudAudioPlayer, token));
                                        mediaPlayer.setOnErrorListener(new ErrorListener(cloudAudioPlayer, token));
                                        mediaPlayer.prepareAsync();
                                    } catch (Exception e) {
                                        // Covers setDataSource failures such as an unreadable
                                        // file, as well as invalid-state errors from the setup
                                        // calls.
                                        cloudAudioPlayer.failRequest(token, "AUDIO_PLAYBACK_PREPARE_FAILED", "无法读取音频文件", e, null, null);
                                    }
                                }
                            }
                        }
                    } else if (Intrinsics.areEqual(method, "stop")) {
                        // Measured before stopPlayback, because stopping clears the request and
                        // player this flag reports on.
                        boolean hadActivePlayback = (cloudAudioPlayer.activeRequest == null && cloudAudioPlayer.player == null) ? false : true;
                        cloudAudioPlayer.stopPlayback("stopped", "explicit_stop", false);
                        methodResultImpl.success(MapsKt.mapOf(new Pair[]{new Pair("status", "stopped"), new Pair("reason", "explicit_stop"), new Pair("hadActivePlayback", Boolean.valueOf(hadActivePlayback))}));
                    } else {
                        methodResultImpl.notImplemented();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                UpdateInstaller updateInstaller = (UpdateInstaller) targetValue;
                File apkFile = (File) payloadValue;
                MethodResultImpl installResult = (MethodResultImpl) callbackValue;
                Context context = (Context) updateInstaller.context;
                try {
                    // On API 26 and above without unknown-sources permission, only the settings
                    // screen is opened and "permission_required" is reported. Nothing is
                    // installed, so the caller has to start the install again.
                    if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        installResult.success(MapsKt.mapOf(new Pair("status", "permission_required")));
                    } else {
                        Intent installIntent = new Intent("android.intent.action.VIEW");
                        // The authority is the package name plus ".update-provider". If no
                        // provider matches it, FileProvider throws, and the generic handler turns
                        // that into INSTALL_FAILED.
                        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".update-provider", apkFile);
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        // Setting the URI as ClipData and adding flag 1
                        // (FLAG_GRANT_READ_URI_PERMISSION) gives the installer activity read
                        // access to the content URI.
                        installIntent.setClipData(ClipData.newRawUri("exampleapp-update", apkUri));
                        installIntent.addFlags(1);
                        context.startActivity(installIntent);
                        installResult.success(MapsKt.mapOf(new Pair("status", "install_started")));
                    }
                } catch (InstallException e) {
                    // An InstallException keeps its own code and message. Any other exception
                    // becomes INSTALL_FAILED, with a fixed text when it has no message.
                    installResult.error(e.errorCode, e.errorMessage, null);
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "Unable to open Android installer";
                    }
                    installResult.error("INSTALL_FAILED", message, null);
                }
                return Unit.INSTANCE;
        }
    }
}
