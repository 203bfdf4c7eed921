// Stand-in for media3 ReorderingSeiMessageQueue.SeiConsumer.
package extractor;

import util.ParsableBytes;

public interface MessageConsumer {
    void dispatchTimed(long timeUs, ParsableBytes data);
}
