// Stand-in for ML Kit's loggable event: carries the proto and serializes it for Firelog.
package app.event;

import app.sync.LogEvent;

public abstract class EventSource implements LogEvent {
    /** Non-zero sends with DEFAULT priority, zero with VERY_LOW. */
    public int flags;

    /** Mode 0 gives the JSON encoding, any other mode the protobuf bytes. */
    public abstract byte[] serialize(int mode);
}
