// Stand-in for sherpa-onnx OnlineModelConfig (native speech engine, not on Maven Central); loads no model.
package com.k2fsa.sherpa.onnx

class OnlineModelConfig(
    val transducer: OnlineTransducerModelConfig,
    val paraformer: Any? = null,
    val zipformer2Ctc: Any? = null,
    val neMoCtc: Any? = null,
    val toneCtc: Any? = null,
    val tokens: String,
    val numThreads: Int,
    val debug: Boolean,
    val provider: String,
    val modelType: String,
    val modelingUnit: String? = null,
    val bpeVocab: String? = null,
)
