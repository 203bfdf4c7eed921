// Stand-in for sherpa-onnx OnlineStream (native speech engine, not on Maven Central): counts the audio it is given.
package com.k2fsa.sherpa.onnx;

public final class OnlineStream {
    int sampleRate = 16000;
    long pendingSamples;
    long decodedSamples;

    public void acceptWaveform(float[] samples, int sampleRate) {
        this.sampleRate = sampleRate;
        pendingSamples += samples.length;
    }

    public void inputFinished() {
        // No look-ahead is held back, so everything given is already decodable.
    }

    public void release() {
        pendingSamples = 0;
        decodedSamples = 0;
    }

    void decode() {
        decodedSamples += pendingSamples;
        pendingSamples = 0;
    }
}
