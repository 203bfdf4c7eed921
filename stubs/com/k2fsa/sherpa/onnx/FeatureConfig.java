// Stand-in for sherpa-onnx FeatureConfig (native speech engine, not on Maven Central); the stand-in engine reads no settings.
package com.k2fsa.sherpa.onnx;

public final class FeatureConfig {
    public FeatureConfig(int sampleRate, int featureDim, float dither) {
    }
}
