package com.dradera.qibanxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.audio.CloudAudioPlayer;
import app.audio.ReleaseAction;
import app.callbacks.CallbackRouter;
import app.channel.ChannelMessenger;
import app.dispatch.TaskDispatcher;
import app.pelvalin.ErrorEvent;
import app.pelvalin.PelvaLinStatusBinder;
import app.pelvalin.RealtimeVoiceConfig;
import app.pelvalin.RecognitionMode;
import app.pelvalin.VoiceEvent;
import app.updater.UpdateInstaller;
import app.voice.PluginHandler;
import app.voice.VoiceServiceConnection;

import bridge.ResponseSink;

import com.dradera.qibanxing.voice.PelvaLinService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's host activity: registers the channel handlers and, while in the foreground, keeps
 * PelvaLinService bound. Voice events reach the event sink on the main thread.
 */
public class MainActivity extends Activity {
    public static final String VOICE_CHANNEL = "qibanxing/voice";
    public static final String VOICE_EVENTS_CHANNEL = "qibanxing/voice_events";
    public static final String CLOUD_AUDIO_CHANNEL = "qibanxing/cloud_audio";
    public static final String UPDATE_CHANNEL = "qibanxing/app_update";
    public static final String NETWORK_INFO_CHANNEL = "dev.fluttercommunity.plus/network_info";
    public static final String CONNECTIVITY_CHANNEL = "dev.fluttercommunity.plus/connectivity";

    public final ChannelMessenger messenger = new ChannelMessenger();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PelvaLinStatusBinder voiceService;
    public ResponseSink responseSink;
    public boolean dictationActive;
    public String dictationSessionId;
    public boolean listeningEnabled;
    public boolean inForeground;
    public String uiLanguage = "zh";
    public RealtimeVoiceConfig realtimeConfig;
    /** A bind is in flight. */
    public boolean connecting;
    /** The service connection is alive. */
    public boolean bound;
    /** bindService succeeded and unbindService is still owed. */
    public boolean connected;
    private VoiceServiceConnection voiceConnection;
    private CloudAudioPlayer cloudAudioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceConnection = new VoiceServiceConnection(this);
        cloudAudioPlayer = new CloudAudioPlayer(this);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        messenger.setMethodCallHandler(VOICE_CHANNEL, new CallbackRouter(this, 0));
        messenger.setStreamHandler(VOICE_EVENTS_CHANNEL, new PluginHandler(this, 0));
        messenger.setMethodCallHandler(CLOUD_AUDIO_CHANNEL, cloudAudioPlayer);
        messenger.setMethodCallHandler(UPDATE_CHANNEL, new UpdateInstaller(this));
        messenger.setMethodCallHandler(NETWORK_INFO_CHANNEL, new PluginHandler(new p1.m_2(wifiManager, connectivityManager), 17));
        messenger.setMethodCallHandler(CONNECTIVITY_CHANNEL, new PluginHandler(new PluginHandler(connectivityManager, 17), 16));
    }

    @Override
    protected void onStart() {
        super.onStart();
        inForeground = true;
        bindVoiceService();
    }

    @Override
    protected void onStop() {
        inForeground = false;
        disconnectVoice();
        new ReleaseAction(cloudAudioPlayer, 1).invoke();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        disconnectVoice();
        new ReleaseAction(cloudAudioPlayer, 0).invoke();
        super.onDestroy();
    }

    /** Binds the voice service once, and only in the foreground; VoiceServiceConnection resumes voice on connect. */
    public void bindVoiceService() {
        if (!inForeground || connecting || bound) {
            return;
        }
        connecting = true;
        connected = bindService(new Intent(this, PelvaLinService.class), voiceConnection, Context.BIND_AUTO_CREATE);
        if (!connected) {
            connecting = false;
            showVoiceError("VOICE_SERVICE_BIND_FAILED", "本地语音服务无法绑定");
        }
    }

    /** Unbinds if a binding is owed and forgets the service; the service stops listening on unbind. */
    public void disconnectVoice() {
        if (connected) {
            connected = false;
            unbindService(voiceConnection);
        }
        voiceService = null;
        connecting = false;
        bound = false;
    }

    /** The dictation belonged to the lost service, so it ends with it. */
    public void resetVoiceState() {
        dictationActive = false;
        dictationSessionId = null;
    }

    /** Ends the local dictation and lets the service go when listening is off too. */
    public void releaseDictation() {
        resetVoiceState();
        if (!listeningEnabled) {
            disconnectVoice();
        }
    }

    public void showVoiceError(String code, String message) {
        onPelvaLinEvent(new ErrorEvent(code, message));
    }

    /** Service events arrive on engine, socket and main threads; each is handled on the main thread. */
    public void onPelvaLinEvent(VoiceEvent event) {
        mainHandler.post(new TaskDispatcher(this, event, 22));
    }

    /**
     * The service's status with the activity's flags added. Without a service, the status comes
     * from the activity alone. stateOverride replaces the state when not null.
     */
    public Map<String, Object> buildStatus(String stateOverride) {
        PelvaLinStatusBinder binder = voiceService;
        Map<String, Object> status = new LinkedHashMap<>();
        if (binder != null) {
            status.putAll(binder.buildStatus());
        } else {
            status.put("state", connecting ? "binding" : "stopped");
            status.put("listening", false);
            status.put("speechMode", (dictationActive ? RecognitionMode.DICTATION_ASR : RecognitionMode.KWS_ONLY).getWireName());
            status.put("sessionId", dictationSessionId != null ? dictationSessionId : "");
            status.put("requestedUiLanguage", uiLanguage);
            status.put("detectedTranscriptLanguage", "und");
            status.put("foregroundOnly", true);
        }
        if (stateOverride != null) {
            status.put("state", stateOverride);
        }
        status.put("serviceBound", binder != null);
        status.put("inForeground", inForeground);
        status.put("listeningEnabled", listeningEnabled);
        status.put("dictationActive", dictationActive);
        return status;
    }

    /** The message sent to the event sink: the fields plus the language tag. */
    public Map<String, Object> buildEvent(String language, Map fields) {
        Map<String, Object> event = new LinkedHashMap<>(fields);
        event.put("language", language);
        return event;
    }

    /** The detected transcript language when known, else the requested UI language. */
    public static String statusLanguage(Map status) {
        Object detected = status.get("detectedTranscriptLanguage");
        if (detected != null && !detected.toString().isEmpty() && !"und".equals(detected.toString())) {
            return detected.toString();
        }
        Object requested = status.get("requestedUiLanguage");
        return requested != null ? requested.toString() : "und";
    }

    /** Sends the current state to a listening event sink (VoiceStateRunnable kind 15). */
    public void pushVoiceState() {
        ResponseSink sink = responseSink;
        if (sink == null) {
            return;
        }
        Map<String, Object> status = buildStatus(null);
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("type", "state");
        fields.put("value", status.get("state"));
        fields.put("speechMode", status.get("speechMode"));
        fields.put("sessionId", status.get("sessionId"));
        fields.put("status", status);
        fields.put("timestamp", System.currentTimeMillis());
        sink.send(buildEvent(statusLanguage(status), fields));
    }
}
