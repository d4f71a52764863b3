package app.stream2;

/**
 * Shared constants of the main screen and the file panel: text colours taken from ColorPalette, and
 * the timings of the two LaunchAction kinds (delay, interval, duration in ms).
 */
public abstract class ConfigMessage {
    /** Placeholder of the search field. */
    public static final long hintColor = ColorPalette.colorMuted;
    /** Secondary text of the file panel (subtitle, loading line, icons, chevrons). */
    public static final long e = ColorPalette.colorMuted;
    /** Section headers of the file panel. */
    public static final long g = ColorPalette.colorDivider;

    public static final long openDelayMs = 0L;
    public static final long openIntervalMs = 250L;
    public static final long openDurationMs = 1500L;
    public static final long launchDelayMs = 400L;
    public static final long launchIntervalMs = 500L;
    public static final long launchDurationMs = 8000L;
}
