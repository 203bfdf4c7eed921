// Stand-in for sherpa-onnx KeywordSpotterConfig (native speech engine, not on Maven Central); the stand-in spotter reads only the keywords file.
package com.k2fsa.sherpa.onnx;

public final class KeywordSpotterConfig {
    public final String keywordsFile;

    public KeywordSpotterConfig(FeatureConfig featConfig, OnlineModelConfig modelConfig, int maxActivePaths, String keywordsFile,
            float keywordsScore, float keywordsThreshold, int numTrailingBlanks) {
        this.keywordsFile = keywordsFile;
    }
}
