// Stand-in for media3 DecoderCounters (renderer buffer counts); the caller names it without import.
package app.callbacks;

public class DecoderCounters {
    public int droppedCount;
    public int renderedCount;
}
