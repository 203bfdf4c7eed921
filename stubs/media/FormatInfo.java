// Stand-in for media3 Format (passed through only).
package media;

public final class FormatInfo {
}
