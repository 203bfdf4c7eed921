// Stand-in for media3 DefaultTrackSelector.Parameters.
package selection;

public final class SelectorParams {
}
