package app.driver;

/**
 * Analytics event: an error message shown to the driver (EventTracker sends it as "Error Message").
 * Immutable once built. Every field is final and set once, in the constructor's parameter order.
 */
public class ErrorMessageEvent extends AnalyticsEvent {
    public final String title;
    public final String subtitle;
    public final String url;
    public final String body;
    public final boolean enabled;
    public final int level;
    public final String sound;
    public final String color;
    public final String icon;

    public ErrorMessageEvent(final String title, final String subtitle, final String url, final String body, final boolean enabled, final int level, final String sound, final String color, final String icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.body = body;
        this.enabled = enabled;
        this.level = level;
        this.sound = sound;
        this.color = color;
        this.icon = icon;
    }
}
