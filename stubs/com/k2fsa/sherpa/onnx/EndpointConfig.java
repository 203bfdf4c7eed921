// Stand-in for sherpa-onnx EndpointConfig (native speech engine, not on Maven Central).
package com.k2fsa.sherpa.onnx;

public final class EndpointConfig {
    public final EndpointRule rule1;
    public final EndpointRule rule2;
    public final EndpointRule rule3;

    public EndpointConfig(EndpointRule rule1, EndpointRule rule2, EndpointRule rule3) {
        this.rule1 = rule1;
        this.rule2 = rule2;
        this.rule3 = rule3;
    }
}
