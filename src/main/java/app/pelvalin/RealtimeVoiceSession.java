/*
 * Runs one realtime voice conversation over a WebSocket and plays the returned audio through its
 * PcmPlayer. connect builds the URL from the config, opens the socket with okhttp and a
 * VoiceSocketListener, and stores the wrapped connection. cancelResponse drops buffered and queued
 * audio and asks the server to cancel. stop shuts the player, sends an end marker, closes the
 * socket and shuts down the http client's dispatcher, so a stopped session does not reconnect. The
 * player reports speaking and idle back through eventSink; lock guards speaking and audioBuffer,
 * and connect is synchronized on the instance.
 */
package app.pelvalin;

import app.camera.factory.SessionCallback;
import android.util.Log;
import assistant.ValueEvent;
import kotlin.Result;
import kotlin.jvm.functions.Function3;
import kotlin.text.Charsets;
import listener.VoiceSocketListener;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.ByteString;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import socket.SocketConnection;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RealtimeVoiceSession {
   public final RealtimeVoiceConfig config;
   public final EventPublisher eventSink;
   public final Function3 clientFactory;
   public final EventPublisher audioSink;
   public final EventPublisher errorSink;
   public final Object lock;
   public final OkHttpClient httpClient;
   /**
    * A non-null value means a socket is open or opening. connect returns early while it is set,
    * and stop clears it.
    */
   public volatile SocketConnection webSocket;
   public volatile boolean sessionActive;
   public final PcmPlayer pcmPlayer;
   public final ByteArrayOutputStream audioBuffer;
   public boolean contextSent;
   public volatile String sessionId;
   public volatile String contextJson;
   public StringBuilder transcriptBuffer;
   public volatile boolean speaking;
   public volatile boolean playbackIdle;

   public RealtimeVoiceSession(RealtimeVoiceConfig config, EventPublisher eventSink, Function3 clientFactory, EventPublisher audioSink, EventPublisher errorSink) {
      Intrinsics.checkNotNullParameter(config, "config");
      this.config = config;
      this.eventSink = eventSink;
      this.clientFactory = clientFactory;
      this.audioSink = audioSink;
      this.errorSink = errorSink;
      this.lock = new Object();
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      TimeUnit seconds = TimeUnit.SECONDS;
      // Connecting may take 4 s. A read timeout of 0 disables it, so a quiet socket stays open,
      // and a ping every 20 s lets okhttp notice a dead peer.
      clientBuilder.connectTimeout(4L, seconds);
      TimeUnit millis = TimeUnit.MILLISECONDS;
      clientBuilder.readTimeout(0L, millis);
      clientBuilder.pingInterval(20L, seconds);
      this.httpClient = clientBuilder.build();
      // Kind 0 becomes the started callback and kind 1 the stopped callback.
      this.pcmPlayer = new PcmPlayer(new PlaybackStateCallback(this, 0), new PlaybackStateCallback(this, 1), new SessionCallback(this, 11));
      // 384000 bytes is only the starting capacity; ByteArrayOutputStream grows past it.
      this.audioBuffer = new ByteArrayOutputStream(384000);
      // Events published through eventSink carry this value, which is the empty string at first.
      this.sessionId = "";
      this.contextJson = ValueEvent.from(config.assistantContextJson);
      this.transcriptBuffer = new StringBuilder();
   }

   public final void cancelResponse() {
      // Local audio is dropped before the cancel is sent, so nothing already received keeps
      // playing while the server reacts.
      this.clearAudioBuffer();
      this.pcmPlayer.flush();
      this.playbackIdle = false;
      SocketConnection socket = this.webSocket;
      if (socket != null) {
         // Without a socket only local audio is dropped, yet the "cancelled" event is still logged
         // and published.
         socket.sendText("{\"type\":\"response.cancel\"}");
      }

      Log.i("SampleRealtimeVoice", "REALTIME_RESPONSE_CANCELLED");
      this.eventSink.invoke("cancelled", this.sessionId);
   }

   public final void stop() {
      this.clearAudioBuffer();
      PcmPlayer player = this.pcmPlayer;
      stopped: {
         synchronized (player.lock) {
            // This repeats flush's steps but first switches accepting off, so later enqueue calls
            // do nothing. If accepting was already false, the labeled break skips everything,
            // including the interrupt, so a second stop leaves the player alone.
            if (!player.accepting.compareAndSet(true, false)) {
               break stopped;
            }

            player.generation.incrementAndGet();
            player.queue.clear();
            app.voice.PluginHandler track = player.currentTrack;
            if (track != null) {
               try {
                  track.pauseAudio();
               } catch (Throwable e) {
                  ResultKt.createFailure(e);
               }
            }

            if (track != null) {
               try {
                  track.flushAudio();
               } catch (Throwable e) {
                  ResultKt.createFailure(e);
               }
            }

            if (player.playing.compareAndSet(true, false)) {
               player.onPlaybackStopped.invoke();
            }
         }

         // The interrupt runs after the player lock is released and happens at most once per
         // player.
         player.worker.interrupt();
      }

      // The field is cleared before closing, so the closing socket's callbacks find it gone and
      // report nothing. A stopped session is not connected again (its client's dispatcher is shut
      // down below); the service builds a new one.
      SocketConnection socket = this.webSocket;
      this.webSocket = null;
      this.sessionActive = false;
      if (socket != null) {
         try {
            // "eos" goes out before the close frame. Failures in either step are swallowed so that
            // shutdown continues.
            socket.sendText("{\"type\":\"eos\"}");
         } catch (Throwable e) {
            ResultKt.createFailure(e);
         }
      }

      if (socket != null) {
         try {
            // Close code 1000 is a normal closure.
            socket.close(1000, "app foreground voice stopped");
         } catch (Throwable e) {
            ResultKt.createFailure(e);
         }
      }

      // ExecutorService.shutdown lets running tasks finish but rejects new ones, so this client
      // can make no further calls.
      this.httpClient.dispatcher().executorService().shutdown();
      // After the executor shutdown, idle pooled connections are removed and have their socket
      // closed; connections still carrying calls stay in the pool.
      this.httpClient.connectionPool().evictAll();

   }

   public final void clearAudioBuffer() {
      synchronized(this.lock) {
         // speaking and the buffer are reset under the same lock, so a reader holding lock sees
         // both changes or neither.
         this.speaking = false;
         this.audioBuffer.reset();
      }
   }

   /**
    * Synchronized on the session, so two concurrent calls cannot both open a socket.
    */
   public final synchronized void connect() {
      if (this.webSocket != null) {
         return;
      }

      String url = this.config.buildWebSocketUrl();
      if (url == null) {
         // An unusable config is reported as a code and message through errorSink instead of
         // throwing.
         this.errorSink.invoke("REALTIME_CONFIG_INVALID", "实时会话配置不可用");
         return;
      }

      // Each attempt gets a new id, which is sent as the X-Request-ID header and written to the
      // log line.
      String requestId = "pad-voice-" + UUID.randomUUID();
      String apiBaseUrl = this.config.apiBaseUrl;
      HttpUrl parsedBaseUrl = HttpUrl.parse(apiBaseUrl);

      String host;
      // host is "unknown" when the base URL does not parse. It is used for the log and passed to
      // the listener.
      if (parsedBaseUrl == null || (host = parsedBaseUrl.host()) == null) {
         host = "unknown";
      }

      Log.i("SampleRealtimeVoice", "REALTIME_WS_OPENING host=" + host + " request_id=" + requestId);
      // Request.Builder swaps a ws(s) scheme for http(s) itself; okhttp then adds the upgrade
      // headers and starts the call on its dispatcher.
      Request request = new Request.Builder().url(url).header("X-Request-ID", requestId).header("User-Agent", "SamplePad-Android-RealtimeVoice").build();
      VoiceSocketListener listener = new VoiceSocketListener(24, this, host, requestId, false);
      SocketConnection socket = new SocketConnection(this.httpClient.newWebSocket(request, listener));

      // Stored before the listener can see a failure: it waits for this lock, then finds its socket
      // here and clears the field.
      this.webSocket = socket;
   }

   public final void sendContextUpdate(SocketConnection socket) {
      try {
         if (socket != null) {
            // contextJson is read once, so the parsed context and the logged byte count come from
            // the same string.
            final String payload = this.contextJson;
            Object parsed;

            try {
               parsed = new JSONObject(payload);
            } catch (Throwable e) {
               // A parse error becomes the value ResultKt.createFailure returns. The instanceof check
               // below treats a Result.Failure as no context.
               parsed = ResultKt.createFailure(e);
            }

            JSONObject context = (JSONObject)(parsed instanceof Result.Failure ? null : parsed);
            // A null socket or invalid JSON sends nothing and logs nothing.
            if (context != null) {
               String message = (new JSONObject()).put("type", "xq.client_context.update").put("context", context).toString();
               Intrinsics.checkNotNullExpressionValue(message, "toString(...)");
               // The log line is written only when sendFrame returns true. It counts the raw
               // contextJson in UTF-8, not the wrapped message: {"a":"é"} has 9 characters but 10
               // bytes.
               if (socket.sendFrame(1, ByteString.encodeUtf8(message))) {
                  byte[] bytes = payload.getBytes(Charsets.UTF_8);
                  Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                  Log.i("SampleRealtimeVoice", "REALTIME_CONTEXT_REFRESH bytes=" + bytes.length);
               }
            }
         }
      } catch (Throwable thrown) {
         // Parse errors are caught above, but any other failure, such as one from sendFrame or
         // put, reaches the caller unchecked.
         throw rethrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
