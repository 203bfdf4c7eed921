// Stand-in for sherpa-onnx OnlineRecognizerConfig (native speech engine, not on Maven Central); keeps the endpoint settings.
package com.k2fsa.sherpa.onnx;

public final class OnlineRecognizerConfig {
    public final EndpointConfig endpointConfig;
    public final boolean enableEndpoint;

    public OnlineRecognizerConfig(FeatureConfig featConfig, OnlineModelConfig modelConfig, Object lmConfig, Object ctcFstDecoderConfig,
            Object hr, EndpointConfig endpointConfig, boolean enableEndpoint, String decodingMethod, int maxActivePaths,
            String hotwordsFile, float hotwordsScore, String ruleFsts, String ruleFars, float blankPenalty) {
        this.endpointConfig = endpointConfig;
        this.enableEndpoint = enableEndpoint;
    }

    /** Kotlin's defaults-constructor shape as Java callers write it (mask of defaulted arguments, marker). */
    public OnlineRecognizerConfig(FeatureConfig featConfig, OnlineModelConfig modelConfig, Object lmConfig, Object ctcFstDecoderConfig,
            Object hr, EndpointConfig endpointConfig, boolean enableEndpoint, String decodingMethod, int maxActivePaths,
            String hotwordsFile, float hotwordsScore, String ruleFsts, String ruleFars, float blankPenalty, int mask, Object marker) {
        this(featConfig, modelConfig, lmConfig, ctcFstDecoderConfig, hr, endpointConfig, enableEndpoint, decodingMethod,
                maxActivePaths, hotwordsFile, hotwordsScore, ruleFsts, ruleFars, blankPenalty);
    }
}
