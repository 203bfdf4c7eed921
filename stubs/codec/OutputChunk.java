// Stand-in for CameraX's EncodedDataImpl (also named frames.Frame by callers): an encoded output, tracked by identity until closed.
package codec;

public final class OutputChunk {
}
