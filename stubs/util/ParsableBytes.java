// Stand-in for media3 ParsableByteArray: bytes with a read position and a limit.
package util;

public final class ParsableBytes {
    public final byte[] data;
    public final int limit;
    public int position;

    public ParsableBytes(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }
}
