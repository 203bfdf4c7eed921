// Stand-in for media3 ParserException (malformed RTSP message or manifest; also the obfuscated W0.E_2).
package parsing;

import java.io.IOException;

public class RtspParseException extends IOException {
    private RtspParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public static RtspParseException create(String message, Throwable cause) {
        return new RtspParseException(message, cause);
    }
}
