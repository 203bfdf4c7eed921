// Stand-in for sherpa-onnx KeywordSpotterConfig (native speech engine, not on Maven Central); the stand-in spotter reads no settings.
package com.k2fsa.sherpa.onnx;

public final class KeywordSpotterConfig {
    public KeywordSpotterConfig(FeatureConfig featConfig, OnlineModelConfig modelConfig, int maxActivePaths, String keywordsFile,
            float keywordsScore, float keywordsThreshold, int numTrailingBlanks) {
    }
}
