// Stand-in for CameraX EncoderCallback: the encoder's client.
package codec;

public interface Processor {
    /** The new output format, as a mode-12 CallbackRouter whose target is the MediaFormat. */
    void submit(Object config);

    void onOutput(OutputChunk chunk);

    void onError(int code, String message, Throwable cause);
}
