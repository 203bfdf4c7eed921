// Stand-in for ML Kit's logging options; the logger cache key.
package app.sync;

import java.util.Objects;

public final class LoggerConfig {
    public final String libraryName;
    /** 0 sends JSON, anything else protobuf. */
    public final int mode;

    public LoggerConfig(String libraryName, int mode) {
        this.libraryName = libraryName;
        this.mode = mode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoggerConfig c && Objects.equals(libraryName, c.libraryName) && mode == c.mode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(libraryName, mode);
    }
}
