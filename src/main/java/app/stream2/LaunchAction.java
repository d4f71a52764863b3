/*
 * Two constants, OPEN and LAUNCH, each copy their label and three timing values from ConfigMessage
 * fields when the enum is initialised.
 */
package app.stream2;

// Wake timing per kind of launch: delay, interval and duration in milliseconds.
public enum LaunchAction {
    OPEN("OPEN", ConfigMessage.openDelayMs, ConfigMessage.openIntervalMs, ConfigMessage.openDurationMs),
    LAUNCH("LAUNCH", ConfigMessage.launchDelayMs, ConfigMessage.launchIntervalMs, ConfigMessage.launchDurationMs);

    public final String label;
    public final long delayMs;
    public final long durationMs;
    public final long intervalMs;

    /**
     * The constructor takes the interval before the duration, matching the order in which the
     * constants pass the ConfigMessage values. Swapping the parameters would exchange the two
     * timings.
     */
    LaunchAction(String label, long delayMs, long intervalMs, long durationMs) {
        this.label = label;
        this.delayMs = delayMs;
        this.intervalMs = intervalMs;
        this.durationMs = durationMs;
    }

}
