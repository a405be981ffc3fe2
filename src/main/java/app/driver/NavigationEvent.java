/*
 * Analytics event that carries a single string value, stored as given.
 */
package app.driver;

public class NavigationEvent extends AnalyticsEvent {
    public final String value;

    public NavigationEvent(String value) {
        this.value = value;
    }

}
