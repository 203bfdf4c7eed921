// Stand-in for media3 DataSourceInputStream (obfuscated b1.j_2).
package b1;

import java.io.FilterInputStream;
import java.io.InputStream;

public final class j_2 extends FilterInputStream {
    public j_2(InputStream in) {
        super(in);
    }
}
