// Stand-in for the scanner's camera-info source (null when no camera is bound).
package source;

import media.FrameInfo;

public interface FrameSource {
    FrameInfo current();
}
