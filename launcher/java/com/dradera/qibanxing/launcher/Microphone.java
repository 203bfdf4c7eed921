package com.dradera.qibanxing.launcher;

import android.media.AudioRecord;
import android.os.SystemClock;

import java.util.Arrays;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The microphone as the launcher plays it: Robolectric's AudioRecord reads from here at 16 kHz, in
 * step with the main looper's clock, and hears silence until a phrase is said. A said phrase
 * comes at speech level in the syllable code that the speech-engine stand-in hears (its
 * OnlineStream): a syllable of 16 one-cycle bits a character (200 ms, or 40 ms for a Latin
 * character), 30 ms of silence after each, 300 ms between words, then two seconds of trailing silence.
 */
public final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private static final int BIT = 200;
    private static final int LATIN_BIT = 40;
    private static final int AMPLITUDE = 8000;

    private short[] queued = new short[0];
    private int next;
    private long startedAt = -1;
    private long delivered;

    /** Makes every AudioRecord that the app opens from now on read from this microphone. */
    public static Microphone install() {
        Microphone microphone = new Microphone();
        ShadowAudioRecord.setSource(microphone);
        return microphone;
    }

    /** Queues the phrase and returns how many ms of audio it takes, trailing silence included. */
    public synchronized long say(String text) {
        short[] pcm = new short[0];
        for (String word : text.trim().split("\\s+")) {
            if (pcm.length > 0) {
                pcm = Arrays.copyOf(pcm, pcm.length + 4800);
            }
            for (char c : word.toCharArray()) {
                int at = pcm.length;
                int bit = c < 0x80 ? LATIN_BIT : BIT;
                pcm = Arrays.copyOf(pcm, at + 16 * bit + 480);
                for (int i = 0; i < 16 * bit; i++) {
                    int sign = (c >> (15 - i / bit) & 1) == 1 ? 1 : -1;
                    pcm[at + i] = (short) (sign * AMPLITUDE * Math.sin((i % bit + 0.5) * 2 * Math.PI / bit));
                }
            }
        }
        pcm = Arrays.copyOf(pcm, pcm.length + 32000);
        short[] rest = Arrays.copyOfRange(queued, next, queued.length);
        queued = Arrays.copyOf(rest, rest.length + pcm.length);
        System.arraycopy(pcm, 0, queued, rest.length, pcm.length);
        next = 0;
        return pcm.length / 16;
    }

    /** True once everything said has been read by the app. */
    public synchronized boolean quiet() {
        return next >= queued.length;
    }

    /** Drops what the app has not read: said while no one listened, it was never heard. */
    public synchronized void hush() {
        next = queued.length;
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        // The samples come no faster than the clock that the launcher and the app share; a clock
        // that ran on while nobody read (the microphone closed) is caught up with, not replayed.
        synchronized (this) {
            long now = SystemClock.uptimeMillis();
            if (startedAt < 0 || now - startedAt - delivered / 16 > 100) {
                startedAt = now - delivered / 16;
            }
        }
        for (int waits = 0; SystemClock.uptimeMillis() < startedAt + (delivered + sizeInShorts) / 16; waits++) {
            if (Thread.currentThread().isInterrupted() || waits == 10) {
                return 0;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        synchronized (this) {
            Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 0);
            int n = Math.min(sizeInShorts, queued.length - next);
            if (n > 0) {
                System.arraycopy(queued, next, audioData, offsetInShorts, n);
                next += n;
            }
            delivered += sizeInShorts;
        }
        return sizeInShorts;
    }
}
