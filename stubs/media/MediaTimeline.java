// Stand-in for media3 Timeline (passed through only).
package media;

public class MediaTimeline {
}
