// Stand-in for media3 LoadEventInfo (callers drop it).
package source;

public final class LoadRecord {
}
