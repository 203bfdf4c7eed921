// Stand-in for sherpa-onnx EndpointRule (native speech engine, not on Maven Central).
package com.k2fsa.sherpa.onnx;

public final class EndpointRule {
    public final boolean mustContainNonSilence;
    public final float minTrailingSilence;
    public final float minUtteranceLength;

    public EndpointRule(boolean mustContainNonSilence, float minTrailingSilence, float minUtteranceLength) {
        this.mustContainNonSilence = mustContainNonSilence;
        this.minTrailingSilence = minTrailingSilence;
        this.minUtteranceLength = minUtteranceLength;
    }
}
