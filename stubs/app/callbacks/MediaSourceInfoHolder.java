// Stand-in for ExoPlayer's MediaSourceInfoHolder (a playlist item's uid and timeline); the caller names it without import.
package app.callbacks;

import media.MediaTimeline;

public interface MediaSourceInfoHolder {
    Object getValue();

    MediaTimeline getConfig();
}
