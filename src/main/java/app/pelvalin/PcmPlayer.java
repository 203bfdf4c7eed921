/*
 * Feeds PCM frames to a playback worker thread through a bounded queue and controls a 24 kHz mono
 * output track. enqueue copies each non-empty frame, stamps it with the current generation and
 * appends it under lock. flush, also under lock, bumps the generation, clears the queue, then
 * pauses and flushes the current track, and reports a stop if playback was running. The generation
 * stamp records which flush period a packet was queued in. lock, accepting, generation, queue and
 * currentTrack are shared between callers and the worker.
 */
package app.pelvalin;

import app.camera.factory.SessionCallback;
import app.camera.factory.SwitchingFactory;
import app.voice.PluginHandler;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.concurrent.ThreadsKt;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class PcmPlayer {
   public final PlaybackStateCallback onPlaybackStarted;
   public final PlaybackStateCallback onPlaybackStopped;
   public final SessionCallback onIdle;
   public final Object lock;
   public final AtomicBoolean accepting;
   public final AtomicBoolean playing;
   public final AtomicLong generation;
   public final LinkedBlockingDeque queue;
   public final Thread worker;
   public volatile PluginHandler currentTrack;

   public PcmPlayer(PlaybackStateCallback onPlaybackStarted, PlaybackStateCallback onPlaybackStopped, SessionCallback onIdle) {
      this.onPlaybackStarted = onPlaybackStarted;
      this.onPlaybackStopped = onPlaybackStopped;
      this.onIdle = onIdle;
      this.lock = new Object();
      this.accepting = new AtomicBoolean(true);
      this.playing = new AtomicBoolean(false);
      this.generation = new AtomicLong(0L);
      // Holds 64 packets. offerLast returns false instead of blocking when the queue is full.
      this.queue = new LinkedBlockingDeque<>(64);
      // Kotlin's thread starts the worker at once as a non-daemon thread with this name. A
      // priority of -1 leaves the default priority unchanged.
      this.worker = ThreadsKt.thread(true, false, null, "sample-realtime-pcm", -1, (kotlin.jvm.functions.Function0) new SwitchingFactory(this, 11));
   }

   public final void enqueue(byte[] frame) {
      // Empty frames are dropped before the lock is taken.
      if (frame.length != 0) {
         synchronized(this.lock) {
            if (this.accepting.get()) {
               // The packet owns this copy, so the caller reusing its array cannot change audio
               // that is already queued.
               byte[] safeFrame = Arrays.copyOf(frame, frame.length);
               Intrinsics.checkNotNullExpressionValue(safeFrame, "copyOf(...)");
               long currentGeneration = this.generation.get();
               QueuedPcmPacket pcmPacket = new QueuedPcmPacket(currentGeneration, safeFrame);
               // When the queue is full the oldest packet is dropped.
               if (!this.queue.offerLast(pcmPacket)) {
                  // Both steps run under lock, so no other enqueue call can take the slot freed
                  // here.
                  this.queue.pollFirst();
                  this.queue.offerLast(pcmPacket);
               }
            }
         }
      }
   }

   public final void flush() {
      synchronized(this.lock) {
         // The generation is bumped before the queue is cleared, so packets enqueued after this
         // flush carry the new number.
         this.generation.incrementAndGet();
         this.queue.clear();
         PluginHandler track = this.currentTrack;
         if (track != null) {
            // Failures from pause and flush are caught and turned into a discarded failure value,
            // so flush still reaches the playing check.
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

         // compareAndSet fires the stopped callback only on a true-to-false change, so
         // back-to-back flushes report a stop once.
         if (this.playing.compareAndSet(true, false)) {
            this.onPlaybackStopped.a();
         }
      }
   }

   public static PluginHandler createAudioTrack() {
      // Asks for 24000 Hz, mono output channel and 16-bit PCM encoding. A non-positive size means
      // the device cannot play this format.
      int minBufferSize = AudioTrack.getMinBufferSize(24000, 4, 2);
      if (minBufferSize <= 0) {
         throw new IllegalStateException("24kHz PCM output is unavailable");
      } else {
         AudioAttributes audioAttributes = (new AudioAttributes.Builder()).setUsage(11).setContentType(1).build();
         AudioFormat audioFormat = (new AudioFormat.Builder()).setEncoding(2).setSampleRate(24000).setChannelMask(4).build();
         // Transfer mode 1 is streaming. The buffer is twice the minimum but never below 7680
         // bytes, which is 160 ms at 48000 bytes per second. For example, a minimum of 3000 gives
         // max(6000, 7680) = 7680.
         AudioTrack audioTrack = (new AudioTrack.Builder()).setAudioAttributes(audioAttributes).setAudioFormat(audioFormat).setTransferMode(1).setBufferSizeInBytes(Math.max(minBufferSize * 2, 7680)).build();
         Intrinsics.checkNotNullExpressionValue(audioTrack, "build(...)");
         return new PluginHandler(audioTrack, 7);
      }
   }
}
