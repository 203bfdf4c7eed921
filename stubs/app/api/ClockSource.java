// Stand-in for the settings constant Play services' GoogleApi clients take (GoogleApi.Settings.DEFAULT_SETTINGS).
package app.api;

public final class ClockSource {
    public static final ClockSource CLOCK = new ClockSource();
}
