package app.sync;

import app.pelvalin.PcmLevel;

/** Level meter for 16-bit PCM on the 0..32768 scale. */
public final class PcmStats {
    private PcmStats() {
    }

    /** Peak = max |s| and rms = round(sqrt(mean(s^2))) over samples[0..count). */
    public static PcmLevel measure(short[] samples, int count) {
        int n = Math.min(count, samples.length);
        if (n <= 0) {
            return new PcmLevel(0, 0);
        }
        int peak = 0;
        double sumSquares = 0.0;
        for (int i = 0; i < n; i++) {
            int s = samples[i];
            peak = Math.max(peak, Math.abs(s));
            sumSquares += (double) s * s;
        }
        return new PcmLevel(peak, (int) Math.round(Math.sqrt(sumSquares / n)));
    }
}
