package app.driver;

/**
 * Base of the analytics events: EventTracker sends an event on only when shouldTrack is set.
 */
public class AnalyticsEvent {
    public boolean shouldTrack = true;
}
