// Stand-in for CameraX's encoder input buffer handed to the client (tracked by identity until released).
package codec;

public final class Buffer {
}
