/*
 * Static sherpa-onnx settings for on-device speech recognition. createRecognizerConfig builds a
 * streaming transducer recognizer config from model files under sherpa/asr. modelFiles lists the
 * asset paths under sherpa/kws and sherpa/asr plus a manifest. The recognizer's encoder, decoder,
 * joiner and tokens paths all appear in that list.
 */
package app.pelvalin;

import kotlin.collections.CollectionsKt;
import com.k2fsa.sherpa.onnx.EndpointConfig;
import com.k2fsa.sherpa.onnx.EndpointRule;
import com.k2fsa.sherpa.onnx.FeatureConfig;
import com.k2fsa.sherpa.onnx.OnlineModelConfig;
import com.k2fsa.sherpa.onnx.OnlineRecognizerConfig;
import com.k2fsa.sherpa.onnx.OnlineTransducerModelConfig;

import java.util.List;

public abstract class SherpaModelConfig {
   public static final List<String> modelFiles;

   public static OnlineRecognizerConfig createRecognizerConfig() {
      // The model uses the "cpu" provider and the "zipformer" model type, with an int8 encoder and
      // joiner and a non-quantized decoder.
      OnlineModelConfig modelConfig = new OnlineModelConfig(new OnlineTransducerModelConfig("sherpa/asr/encoder.int8.onnx", "sherpa/asr/decoder.onnx", "sherpa/asr/joiner.int8.onnx"), null, null, null, null, "sherpa/asr/tokens.txt", 2, false, "cpu", "zipformer", null, null, 3102, null);
      // Expects 16000 Hz input and computes 80-dimensional features.
      FeatureConfig featureConfig = new FeatureConfig(16000, 80, 0.0F);
      // Endpointing uses three rules. An utterance ends after 1.4 s of trailing silence even with
      // nothing recognized, after 0.7 s once speech was recognized, or at 12 s of length
      // regardless. Decoding uses greedy_search.
      return new OnlineRecognizerConfig(featureConfig, modelConfig, null, null, null, new EndpointConfig(new EndpointRule(false, 1.4F, 0.0F), new EndpointRule(true, 0.7F, 0.0F), new EndpointRule(false, 0.0F, 12.0F)), true, "greedy_search", 4, null, 0.0F, null, null, 0.0F, 15900, null);
   }

   static {
      // Eleven paths: five keyword-spotting files, five recognizer files including bpe.model, and
      // the manifest.
      modelFiles = CollectionsKt.listOf(new String[]{"sherpa/kws/encoder.int8.onnx", "sherpa/kws/decoder.onnx", "sherpa/kws/joiner.int8.onnx", "sherpa/kws/tokens.txt", "sherpa/kws/keywords.txt", "sherpa/asr/encoder.int8.onnx", "sherpa/asr/decoder.onnx", "sherpa/asr/joiner.int8.onnx", "sherpa/asr/tokens.txt", "sherpa/asr/bpe.model", "sherpa/model-manifest.json"});
   }
}
