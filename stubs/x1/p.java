// Stand-in for media3 ParsingLoadable.Parser (obfuscated x1.p).
package x1;

import android.net.Uri;

import b1.j_2;

import java.io.IOException;

public interface p {
    Object L(Uri uri, j_2 input) throws IOException;
}
