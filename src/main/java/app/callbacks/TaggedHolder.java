/*
 * Pairs a fixed value with the timeline read from a TimelineSource at construction. Later changes
 * to the source's timeline are not seen unless config is reassigned.
 */
package app.callbacks;

import media.MediaTimeline;
import source.TimelineSource;

public final class TaggedHolder implements MediaSourceInfoHolder {
    public final Object value;
    /**
     * Mutable, unlike value; it starts as the source's timeline at construction time.
     */
    public MediaTimeline config;

    public TaggedHolder(Object value, TimelineSource timelineSource) {
        this.value = value;
        this.config = timelineSource.timeline;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final MediaTimeline getConfig() {
        return this.config;
    }
}
