// Stand-in for sherpa-onnx OnlineTransducerModelConfig (native speech engine, not on Maven Central); loads no model.
package com.k2fsa.sherpa.onnx;

public final class OnlineTransducerModelConfig {
    public OnlineTransducerModelConfig(String encoder, String decoder, String joiner) {
    }
}
