package app.pelvalin;

import app.camera.factory.SessionCallback;
import android.util.Log;
import listener.VoiceSocketListener;
import p3.Z5_2;

import java.io.ByteArrayOutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * One realtime voice chat over a WebSocket. It opens the socket, sends context updates, queues
 * returned PCM on pcmPlayer and tears all of it down in stop().
 */
public final class RealtimeVoiceSession {
   public final RealtimeVoiceConfig config;
   public final EventPublisher eventSink;
   public final A5.l_2 clientFactory;
   public final EventPublisher audioSink;
   public final EventPublisher errorSink;
   /**
    * Guards speaking and audioBuffer so clearAudioBuffer() resets both together.
    */
   public final Object lock;
   public final L5.r_2 httpClient;
   public volatile Y5.f_2 webSocket;
   public volatile boolean sessionActive;
   public final PcmPlayer pcmPlayer;
   public final ByteArrayOutputStream audioBuffer;
   public boolean contextSent;
   public volatile String sessionId;
   public volatile String contextJson;
   public StringBuilder transcriptBuffer;
   public volatile boolean speaking;
   public volatile boolean playbackIdle;

   public RealtimeVoiceSession(RealtimeVoiceConfig config, EventPublisher eventSink, A5.l_2 clientFactory, EventPublisher audioSink, EventPublisher errorSink) {
      s5.h.e(config, "config");
      this.config = config;
      this.eventSink = eventSink;
      this.clientFactory = clientFactory;
      this.audioSink = audioSink;
      this.errorSink = errorSink;
      this.lock = new Object();
      L5.q_2 clientBuilder = new L5.q_2();
      TimeUnit seconds = TimeUnit.SECONDS;
      s5.h.e(seconds, "unit");
      clientBuilder.v = M5.b_2.b("timeout", 4L, seconds);
      TimeUnit millis = TimeUnit.MILLISECONDS;
      s5.h.e(millis, "unit");
      clientBuilder.w = M5.b_2.b("timeout", 0L, millis);
      clientBuilder.y = M5.b_2.b("interval", 20L, seconds);
      this.httpClient = new L5.r_2(clientBuilder);
      // Kind 0 and kind 1 give the "speaking" and "playback_idle" events; see
      // PlaybackStateCallback.
      this.pcmPlayer = new PcmPlayer(new PlaybackStateCallback(this, 0), new PlaybackStateCallback(this, 1), new SessionCallback(this, 11));
      // 384000 is only the starting capacity; the stream grows past it when more is written.
      this.audioBuffer = new ByteArrayOutputStream(384000);
      this.sessionId = "";
      this.contextJson = k0.D_2.m(config.assistantContextJson);
      this.transcriptBuffer = new StringBuilder();
   }

   /**
    * Clears local audio before asking the server to cancel, and sets playbackIdle to false. With
    * no socket open, only local state is cleared, and "cancelled" is still emitted.
    */
   public final void cancelResponse() {
      this.clearAudioBuffer();
      this.pcmPlayer.flush();
      this.playbackIdle = false;
      Y5.f_2 socket = this.webSocket;
      if (socket != null) {
         socket.h("{\"type\":\"response.cancel\"}");
      }

      Log.i("SampleRealtimeVoice", "REALTIME_RESPONSE_CANCELLED");
      this.eventSink.emit("cancelled", this.sessionId);
   }

   /**
    * Tears down in order: local buffer, player, socket, then HTTP client. A second call skips the
    * player block because accepting is already false, and finds no socket to close.
    */
   public final void stop() {
      this.clearAudioBuffer();
      PcmPlayer player = this.pcmPlayer;
      stopped: {
         synchronized (player.lock) {
            // accepting goes from true to false only once. After that, enqueue() drops frames and
            // this block is skipped.
            if (!player.accepting.compareAndSet(true, false)) {
               break stopped;
            }

            // Same steps as PcmPlayer.flush(), done here under the player lock together with
            // closing accepting.
            player.generation.incrementAndGet();
            player.queue.clear();
            app.voice.PluginHandler track = player.currentTrack;
            if (track != null) {
               try {
                  track.pauseAudio();
               } catch (Throwable e) {
                  Z5_2.a(e);
               }
            }

            if (track != null) {
               try {
                  track.flushAudio();
               } catch (Throwable e) {
                  Z5_2.a(e);
               }
            }

            // onPlaybackStopped runs only on a playing-to-stopped change, so "playback_idle" is
            // not emitted twice for one playback.
            if (player.playing.compareAndSet(true, false)) {
               player.onPlaybackStopped.a();
            }
         }

         // The worker is interrupted only after the player lock has been released.
         player.worker.interrupt();
      }

      // The field is cleared before closing, so a later connect() is no longer a no-op and can
      // open a fresh socket.
      Y5.f_2 socket = this.webSocket;
      this.webSocket = null;
      this.sessionActive = false;
      if (socket != null) {
         // "eos" is sent before the close with code 1000. Failures of either are swallowed, so the
         // client shutdown below still runs.
         try {
            socket.h("{\"type\":\"eos\"}");
         } catch (Throwable e) {
            Z5_2.a(e);
         }
      }

      if (socket != null) {
         try {
            socket.b("app foreground voice stopped", 1000);
         } catch (Throwable e) {
            Z5_2.a(e);
         }
      }

      ((ThreadPoolExecutor)this.httpClient.r.q()).shutdown();
      // After the executor shutdown, pooled connections are walked. Only those whose p list is
      // empty are removed and have their socket closed; the rest stay in the pool.
      P5.l_2 pool = (P5.l_2)this.httpClient.s.s;
      Iterator it = ((ConcurrentLinkedQueue)pool.d).iterator();
      s5.h.d(it, "connections.iterator()");

      while(it.hasNext()) {
         P5.k_2 connection = (P5.k_2)it.next();
         s5.h.d(connection, "connection");
         Socket rawSocket;
         synchronized(connection) {
            if (connection.p.isEmpty()) {
               it.remove();
               connection.j = true;
               rawSocket = connection.d;
               s5.h.b(rawSocket);
            } else {
               rawSocket = null;
            }
         }

         if (rawSocket != null) {
            M5.b_2.d(rawSocket);
         }
      }

      if (((ConcurrentLinkedQueue)pool.d).isEmpty()) {
         ((O5.c_2)pool.b).a();
      }

   }

   /**
    * Both resets happen under lock, so no reader sees speaking cleared while old audio is still
    * buffered.
    */
   public final void clearAudioBuffer() {
      synchronized(this.lock) {
         this.speaking = false;
         this.audioBuffer.reset();
      }
   }

   /**
    * Does nothing while a socket exists. With an unusable config it reports
    * REALTIME_CONFIG_INVALID and returns without setting webSocket.
    */
   public final void connect() {
      if (this.webSocket != null) {
         return;
      }

      String url = this.config.buildWebSocketUrl();
      if (url == null) {
         this.errorSink.emit("REALTIME_CONFIG_INVALID", "实时会话配置不可用");
         return;
      }

      // A new id for each attempt is sent as X-Request-ID and logged with the host, so client and
      // server logs can be matched.
      String requestId = "pad-voice-" + UUID.randomUUID();
      String apiBaseUrl = this.config.apiBaseUrl;
      L5.o_2 parsedBaseUrl = null;

      // The base URL is parsed only for the log line. A parse failure logs host "unknown" and does
      // not stop the connect.
      try {
         L5.n_2 baseUrlBuilder = new L5.n_2();
         baseUrlBuilder.c((L5.o_2) null, apiBaseUrl);
         parsedBaseUrl = baseUrlBuilder.a();
      } catch (IllegalArgumentException ignored) {
      }

      String host;
      if (parsedBaseUrl == null || (host = parsedBaseUrl.d) == null) {
         host = "unknown";
      }

      Log.i("SampleRealtimeVoice", "REALTIME_WS_OPENING host=" + host + " request_id=" + requestId);
      A.W_2 requestBuilder = new A.W_2(10);
      // The HTTP URL parser only accepts http(s), so the ws(s) scheme is swapped before the upgrade request.
      if (y5.q_2.i(url, "ws:", true)) {
         String rest = url.substring(3);
         s5.h.d(rest, "this as java.lang.String).substring(startIndex)");
         url = "http:".concat(rest);
      } else if (y5.q_2.i(url, "wss:", true)) {
         String rest = url.substring(4);
         s5.h.d(rest, "this as java.lang.String).substring(startIndex)");
         url = "https:".concat(rest);
      }

      s5.h.e(url, "<this>");
      L5.n_2 urlBuilder = new L5.n_2();
      urlBuilder.c((L5.o_2) null, url);
      requestBuilder.s = urlBuilder.a();
      requestBuilder.t("X-Request-ID", requestId);
      requestBuilder.t("User-Agent", "SamplePad-Android-RealtimeVoice");
      A.k2 request = requestBuilder.f();
      L5.r_2 client = this.httpClient;
      VoiceSocketListener listener = new VoiceSocketListener(24, this, host, requestId, false);
      Y5.f_2 socket = new Y5.f_2(O5.d_2.i, request, listener, new Random(), client.P, client.Q);
      // A Sec-WebSocket-Extensions header already on the request fails the socket instead of
      // starting a call. The header is added later, on the upgrade request only.
      if (((L5.m_2) request.u).b("Sec-WebSocket-Extensions") != null) {
         socket.c(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"));
      } else {
         // The socket gets its own client, copied field by field from httpClient, with only the
         // protocol list and e_2 replaced.
         L5.q_2 socketClientBuilder = new L5.q_2();
         socketClientBuilder.a = client.r;
         socketClientBuilder.b = client.s;
         e5.q_2.i(client.t, socketClientBuilder.c);
         e5.q_2.i(client.u, socketClientBuilder.d);
         socketClientBuilder.f = client.w;
         socketClientBuilder.g = client.x;
         socketClientBuilder.h_2 = client.y;
         socketClientBuilder.i = client.z;
         socketClientBuilder.j = client.A;
         socketClientBuilder.k = client.B;
         socketClientBuilder.l = client.C;
         socketClientBuilder.m = client.D;
         socketClientBuilder.n = client.E;
         socketClientBuilder.o = client.F;
         socketClientBuilder.p = client.G;
         socketClientBuilder.q = client.H;
         socketClientBuilder.r = client.I;
         socketClientBuilder.s = client.J;
         socketClientBuilder.t = client.K;
         socketClientBuilder.u = client.L;
         socketClientBuilder.v = client.M;
         socketClientBuilder.w = client.N;
         socketClientBuilder.x = client.O;
         socketClientBuilder.y = client.P;
         socketClientBuilder.z = client.Q;
         socketClientBuilder.A = client.R;
         socketClientBuilder.e_2 = new K3.b_2(6);
         // Protocol rules: the list must include H2_PRIOR_KNOWLEDGE or HTTP_1_1,
         // H2_PRIOR_KNOWLEDGE must stand alone, and HTTP_1_0 and null are rejected. SPDY_3 is
         // removed.
         List protocols = Y5.f_2.w;
         s5.h.e(protocols, "protocols");
         ArrayList protocolsCopy = e5.k_2.G(protocols);
         L5.t_2 priorKnowledge = L5.t_2.H2_PRIOR_KNOWLEDGE;
         if (!protocolsCopy.contains(priorKnowledge) && !protocolsCopy.contains(L5.t_2.HTTP_1_1)) {
            throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocolsCopy);
         }

         if (protocolsCopy.contains(priorKnowledge) && protocolsCopy.size() > 1) {
            throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + protocolsCopy);
         }

         if (protocolsCopy.contains(L5.t_2.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocolsCopy);
         }

         if (protocolsCopy.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null");
         }

         protocolsCopy.remove(L5.t_2.SPDY_3);
         if (!protocolsCopy.equals(socketClientBuilder.r)) {
            socketClientBuilder.A = null;
         }

         List unmodifiableProtocols = Collections.unmodifiableList(protocolsCopy);
         s5.h.d(unmodifiableProtocols, "unmodifiableList(protocolsCopy)");
         socketClientBuilder.r = unmodifiableProtocols;
         L5.r_2 socketClient = new L5.r_2(socketClientBuilder);
         A.W_2 upgradeBuilder = request.l();
         upgradeBuilder.t("Upgrade", "websocket");
         upgradeBuilder.t("Connection", "Upgrade");
         // The key the socket generated goes into the handshake. Version 13 is the one the
         // WebSocket standard defines.
         upgradeBuilder.t("Sec-WebSocket-Key", socket.f);
         upgradeBuilder.t("Sec-WebSocket-Version", "13");
         upgradeBuilder.t("Sec-WebSocket-Extensions", "permessage-deflate");
         A.k2 upgradeRequest = upgradeBuilder.f();
         P5.h call = new P5.h(socketClient, upgradeRequest);
         socket.g = call;
         N4.m_2 callback = new N4.m_2(socket, upgradeRequest, 26, false);
         // A call can be started only once; a second start throws "Already Executed".
         if (!call.v.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
         }

         call.w = T5.n_2.a.g();
         A.W_2 dispatcher = socketClient.r;
         P5.e asyncCall = new P5.e(call, callback);
         // The async call is added under the dispatcher's own lock, and dispatch is triggered only
         // after that lock is released.
         synchronized (dispatcher) {
            ((ArrayDeque) dispatcher.t).add(asyncCall);
         }

         dispatcher.z();
      }

      // Stored even when the extensions check failed the socket, so later connect() calls stay
      // no-ops until stop() clears the field.
      this.webSocket = socket;
   }

   /**
    * Sends contextJson as an xq.client_context.update message. Nothing is sent for a null socket
    * or a payload that is not a JSON object. The logged size is the raw payload's byte count, not
    * the whole message's.
    */
   public final void sendContextUpdate(L5.A_2 socket) {
      try {
         if (socket != null) {
            final String payload = this.contextJson;
            Object parsed;

            try {
               parsed = new JSONObject(payload);
            } catch (Throwable e) {
               // A parse error becomes the value Z5_2.a returns. The instanceof check below treats
               // a d5.g_2 result as no context.
               parsed = Z5_2.a(e);
            }

            JSONObject context = (JSONObject)(parsed instanceof d5.g_2 ? null : parsed);
            if (context != null) {
               String message = (new JSONObject()).put("type", "xq.client_context.update").put("context", context).toString();
               s5.h.d(message, "toString(...)");
               Y5.f_2 realSocket = (Y5.f_2) socket;
               // The log line is written only when the send call returns true.
               if (realSocket.g(1, T3.j_2.v(message))) {
                  byte[] bytes = payload.getBytes(y5.a_2.a);
                  s5.h.d(bytes, "getBytes(...)");
                  Log.i("SampleRealtimeVoice", "REALTIME_CONTEXT_REFRESH bytes=" + bytes.length);
               }
            }
         }
      } catch (Throwable thrown) {
         // Any throwable, checked or not, leaves unchanged and undeclared.
         throw rethrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
