package app.driver;

/**
 * Analytics event: the driver switched between active and inactive.
 */
public class DriverActiveToggleEvent extends AnalyticsEvent {
    public final int elapsedSeconds;
    public final String tipe;
    public final String state;

    public DriverActiveToggleEvent(int elapsedSeconds, String tipe, String state) {
        this.elapsedSeconds = elapsedSeconds;
        this.tipe = tipe;
        this.state = state;
    }
}
