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
) {
    // Kotlin's defaults-constructor shape as Java callers write it (mask of defaulted arguments, marker);
    // the defaulted arguments arrive as their defaults (null) already.
    constructor(
        transducer: OnlineTransducerModelConfig, paraformer: Any?, zipformer2Ctc: Any?, neMoCtc: Any?, toneCtc: Any?,
        tokens: String, numThreads: Int, debug: Boolean, provider: String, modelType: String, modelingUnit: String?,
        bpeVocab: String?, mask: Int, marker: Any?,
    ) : this(transducer, paraformer, zipformer2Ctc, neMoCtc, toneCtc, tokens, numThreads, debug, provider, modelType, modelingUnit, bpeVocab)
}
