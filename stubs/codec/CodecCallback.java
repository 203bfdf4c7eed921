// Stand-in for CameraX EncoderImpl.MediaCodecCallback.
package codec;

public final class CodecCallback {
    public final CodecSession session;
    /** Set once the codec was reset (this callback stopped); later events are only logged. */
    public boolean isReset;

    public CodecCallback(CodecSession session) {
        this.session = session;
    }
}
