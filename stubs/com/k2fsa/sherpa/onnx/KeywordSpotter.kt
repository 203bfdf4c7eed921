// Stand-in for sherpa-onnx KeywordSpotter (native speech engine, not on Maven Central): spots the keywords of its
// keywords file at the start of what it hears (see OnlineStream for how it hears).
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager

class KeywordSpotterResult(val keyword: String)

class KeywordSpotter(assetManager: AssetManager?, config: KeywordSpotterConfig) {
    // One keyword a line: the phrase as heard, then "@" and the label that a detection reports.
    private val keywords: Map<String, String> = assetManager!!.open(config.keywordsFile).bufferedReader().useLines { lines ->
        lines.filter { it.contains('@') }.associate { it.substringBefore('@').trim().lowercase() to it.substringAfter('@').trim() }
    }

    fun createStream(): OnlineStream = OnlineStream()

    fun isReady(stream: OnlineStream): Boolean = stream.isReady()

    fun decode(stream: OnlineStream) {
        val heard = stream.text.length
        stream.decode()
        // Half a second of silence ends a phrase; the next one is heard from its start.
        if (stream.silence >= PHRASE_GAP) stream.text.setLength(0)
        if (stream.text.length > heard) keywords[stream.text.toString().lowercase()]?.let { stream.keyword = it }
    }

    fun getResult(stream: OnlineStream) = KeywordSpotterResult(stream.keyword)

    fun reset(stream: OnlineStream) {
        stream.keyword = ""
        stream.text.setLength(0)
    }

    fun release() {}

    private companion object {
        const val PHRASE_GAP = 8000L
    }
}
