// Stand-in for media3 PlaybackException.
package media;

public class PlaybackFailure extends Exception {
}
