/*
 * Reacts to the Android binding lifecycle of the local voice service on behalf of MainActivity,
 * keeping the activity's connecting, bound and voiceService fields in step. On connect, it
 * attaches the activity as the service's event listener. When the activity is in the foreground,
 * it then resumes dictation or listening from the activity's saved state. On any loss of binding,
 * it disconnects, resets voice state and shows an error; in two of the three loss paths it rebinds
 * while the activity is in the foreground.
 */
package app.voice;

import app.camera.factory.FunctionReferenceAdapter;
import app.ui.VoiceStateRunnable;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dradera.qibanxing.MainActivity;
import com.dradera.qibanxing.voice.PelvaLinService;

import kotlin.jvm.internal.Intrinsics;

import app.pelvalin.PelvaLinStatusBinder;
import app.pelvalin.RealtimeVoiceConfig;

import y5.i_2;

public final class VoiceServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public VoiceServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        activity.connecting = false;
        activity.bound = false;
        activity.voiceService = null;
        activity.disconnectVoice();
        activity.resetVoiceState();
        activity.showVoiceError("VOICE_SERVICE_BINDING_DIED", "本地语音服务需要重新连接");
        if (activity.inForeground) {
            activity.bindVoiceService();
        }
    }

    @Override
    public final void onNullBinding(ComponentName componentName) {
        activity.connecting = false;
        activity.bound = false;
        activity.voiceService = null;
        activity.disconnectVoice();
        activity.resetVoiceState();
        activity.showVoiceError("VOICE_SERVICE_NULL_BINDING", "本地语音服务无法连接");
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        activity.connecting = false;
        activity.bound = true;
        activity.connected = true;
        PelvaLinStatusBinder pelvaLinStatusBinder;
        // A binder of any other type leaves voiceService null, which skips the listener hookup and
        // makes the dictation branch treat startup as failed.
        if (iBinder instanceof PelvaLinStatusBinder) {
            pelvaLinStatusBinder = (PelvaLinStatusBinder) iBinder;
        } else {
            pelvaLinStatusBinder = null;
        }
        activity.voiceService = pelvaLinStatusBinder;
        if (pelvaLinStatusBinder != null) {
            pelvaLinStatusBinder.service.listener = new FunctionReferenceAdapter(1, activity, MainActivity.class, "onPelvaLinEvent",
                    "onPelvaLinEvent(Lcom/dradera/qibanxing/voice/PelvaLinEvent;)V", 0, 0, 4);
        }
        if (activity.inForeground) {
            // Dictation takes priority over plain listening; when both flags are set,
            // startDictation still receives listeningEnabled.
            if (activity.listeningEnabled || activity.dictationActive) {
                if (activity.dictationActive) {
                    PelvaLinStatusBinder voiceService2 = activity.voiceService;
                    boolean started = voiceService2 != null && voiceService2.startDictation(activity.dictationSessionId, activity.uiLanguage, activity.listeningEnabled);
                    // A false result, including the case of a null binder, disconnects voice
                    // instead of leaving the service bound but idle.
                    if (!started) {
                        activity.disconnectVoice();
                    } else {
                        String boundSessionId = null;
                        PelvaLinStatusBinder voiceService3 = activity.voiceService;
                        if (voiceService3 != null) {
                            // The service's status may carry its own session id. When it is
                            // present and not rejected by i_2.r, it replaces the activity's
                            // dictationSessionId.
                            Object sessionValue = voiceService3.buildStatus().get("sessionId");
                            if (sessionValue != null) {
                                String sessionText = sessionValue.toString();
                                if (!i_2.r(sessionText)) {
                                    boundSessionId = sessionText;
                                }
                            }
                        }
                        if (boundSessionId != null) {
                            activity.dictationSessionId = boundSessionId;
                        }
                    }
                } else {
                    PelvaLinStatusBinder voiceService2 = activity.voiceService;
                    if (voiceService2 != null) {
                        String requestedUiLanguage = activity.uiLanguage;
                        RealtimeVoiceConfig config = activity.realtimeConfig;
                        Intrinsics.checkNotNullParameter(requestedUiLanguage, "requestedUiLanguage");
                        PelvaLinService service = voiceService2.service;
                        service.startListening(requestedUiLanguage, config);
                    }
                }
            }
        }
        // Posted on every connect, whichever branch ran, so the UI state refresh always goes
        // through the main handler.
        activity.mainHandler.post(new VoiceStateRunnable(activity, 15));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        activity.connecting = false;
        activity.bound = false;
        activity.voiceService = null;
        activity.disconnectVoice();
        activity.resetVoiceState();
        activity.showVoiceError("VOICE_SERVICE_DISCONNECTED", "本地语音服务已断开");
        if (activity.inForeground) {
            activity.bindVoiceService();
        }
    }
}
