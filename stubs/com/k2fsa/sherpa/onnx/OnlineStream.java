// Stand-in for sherpa-onnx OnlineStream (native speech engine, not on Maven Central): holds the audio it is given and hears text in it.
package com.k2fsa.sherpa.onnx;

import java.util.Arrays;

/**
 * Without the native models, the stand-in hears the syllable code that the launcher's microphone
 * stand-in speaks: one syllable a UTF-16 character, 16 bits of one sine cycle each (most significant
 * bit first), a cycle that starts upwards being a 1; syllables are parted by silence and words by a
 * longer one. A cycle is 200 samples, or 40 for a Latin character (below U+0080), so that English,
 * a syllable a letter, comes at about the pace of speech. A run of sound of any other length is
 * noise and is not heard.
 */
public final class OnlineStream {
    static final int BIT = 200;
    static final int SYLLABLE = 16 * BIT;
    static final int LATIN_BIT = 40;
    /** Silence between two syllables that parts two words (150 ms at 16 kHz). */
    static final int WORD_GAP = 2400;
    /** Samples one decode step takes (40 ms at 16 kHz). */
    static final int STEP = 640;

    int sampleRate = 16000;
    private float[] pending = new float[0];
    private int pendingCount;
    private boolean finished;
    private final float[] syllable = new float[SYLLABLE];
    private int run;
    /** The text heard so far. */
    final StringBuilder text = new StringBuilder();
    /** Silent samples decoded since the last sound. */
    long silence;
    long decodedSamples;
    boolean heardSpeech;
    String keyword = "";

    public void acceptWaveform(float[] samples, int sampleRate) {
        this.sampleRate = sampleRate;
        if (pendingCount + samples.length > pending.length) {
            pending = Arrays.copyOf(pending, Math.max(2 * pending.length, pendingCount + samples.length));
        }
        System.arraycopy(samples, 0, pending, pendingCount, samples.length);
        pendingCount += samples.length;
    }

    public void inputFinished() {
        finished = true;
    }

    public void release() {
        pendingCount = 0;
        run = 0;
        text.setLength(0);
    }

    boolean isReady() {
        return pendingCount >= STEP || (finished && pendingCount > 0);
    }

    /** One decode step: hears up to STEP samples of the pending audio. */
    void decode() {
        int n = Math.min(STEP, pendingCount);
        for (int i = 0; i < n; i++) {
            hear(pending[i]);
        }
        System.arraycopy(pending, n, pending, 0, pendingCount - n);
        pendingCount -= n;
        decodedSamples += n;
    }

    private void hear(float sample) {
        if (sample != 0f) {
            if (run == 0 && silence >= WORD_GAP && text.length() > 0) {
                text.append(' ');
            }
            if (run < SYLLABLE) {
                syllable[run] = sample;
            }
            run++;
            silence = 0;
            return;
        }
        if (run == SYLLABLE || run == 16 * LATIN_BIT) {
            int code = 0;
            for (int bit = 0; bit < 16; bit++) {
                code = (code << 1) | (syllable[bit * run / 16 + run / 64] > 0f ? 1 : 0);
            }
            text.append((char) code);
            heardSpeech = true;
        }
        run = 0;
        silence++;
    }
}
