// Stand-in for sherpa-onnx KeywordSpotter (native speech engine, not on Maven Central): without the native
// model it consumes audio but spots no keyword.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager

class KeywordSpotterResult(val keyword: String)

class KeywordSpotter(assetManager: AssetManager?, config: KeywordSpotterConfig) {
    fun createStream(): OnlineStream = OnlineStream()

    fun isReady(stream: OnlineStream): Boolean = stream.pendingSamples > 0

    fun decode(stream: OnlineStream) = stream.decode()

    fun getResult(stream: OnlineStream) = KeywordSpotterResult("")

    fun reset(stream: OnlineStream) {
        stream.decodedSamples = 0
    }

    fun release() {}
}
