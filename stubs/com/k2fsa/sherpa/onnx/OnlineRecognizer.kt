// Stand-in for sherpa-onnx OnlineRecognizer (native speech engine, not on Maven Central): gives the text it hears
// (see OnlineStream), growing with each decode step, and an endpoint by the config's rules.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager

class OnlineRecognizerResult(val text: String)

class OnlineRecognizer(assetManager: AssetManager?, val config: OnlineRecognizerConfig) {
    fun createStream(): OnlineStream = OnlineStream()

    fun isReady(stream: OnlineStream): Boolean = stream.isReady()

    fun decode(stream: OnlineStream) = stream.decode()

    fun getResult(stream: OnlineStream) = OnlineRecognizerResult(stream.text.toString())

    // A rule holds when its trailing silence and utterance length are reached, and, if it asks so, speech was heard.
    fun isEndpoint(stream: OnlineStream): Boolean {
        if (!config.enableEndpoint) return false
        val trailing = stream.silence.toFloat() / stream.sampleRate
        val length = stream.decodedSamples.toFloat() / stream.sampleRate
        val e = config.endpointConfig
        return listOf(e.rule1, e.rule2, e.rule3).any {
            (!it.mustContainNonSilence || stream.heardSpeech) && trailing >= it.minTrailingSilence && length >= it.minUtteranceLength
        }
    }

    fun release() {}
}
