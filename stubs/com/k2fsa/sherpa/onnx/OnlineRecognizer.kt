// Stand-in for sherpa-onnx OnlineRecognizer (native speech engine, not on Maven Central): without the native
// model it consumes audio but recognises no text, so all audio counts as trailing silence for the endpoint rules.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager

class OnlineRecognizerResult(val text: String)

class OnlineRecognizer(assetManager: AssetManager?, val config: OnlineRecognizerConfig) {
    fun createStream(): OnlineStream = OnlineStream()

    fun isReady(stream: OnlineStream): Boolean = stream.pendingSamples > 0

    fun decode(stream: OnlineStream) = stream.decode()

    fun getResult(stream: OnlineStream) = OnlineRecognizerResult("")

    fun isEndpoint(stream: OnlineStream): Boolean {
        if (!config.enableEndpoint) return false
        val seconds = stream.decodedSamples.toFloat() / stream.sampleRate
        val e = config.endpointConfig
        return listOf(e.rule1, e.rule2, e.rule3).any {
            (!it.mustContainNonSilence && it.minTrailingSilence > 0f && seconds >= it.minTrailingSilence) ||
                (it.minUtteranceLength > 0f && seconds >= it.minUtteranceLength)
        }
    }

    fun release() {}
}
