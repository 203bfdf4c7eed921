package app.updater;

/** Plain state object the no-arg UpdateInstaller holds in place of its activity. */
public final class UpdateState {
}
