// Stand-in for a writer that owns an OutputStream.
package streams;

import java.io.OutputStream;

public final class StreamWriter {
    /** An OutputStream. */
    public final Object output;

    public StreamWriter(OutputStream output) {
        this.output = output;
    }
}
