package app.driver;

/**
 * Analytics event: EventTracker sends it as "App Update" (title, subtitle and description as the
 * build, the app version and the phone model).
 */
public class AppUpdateEvent extends AnalyticsEvent {
    public String title;
    public String subtitle;
    public String description;
}
