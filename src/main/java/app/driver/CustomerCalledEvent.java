package app.driver;

/**
 * Analytics event: the driver called the customer (EventTracker sends it as "Customer Called").
 * The fields are final and assigned once in the constructor.
 */
public class CustomerCalledEvent extends AnalyticsEvent {
    public final String title;
    public final int    count;
    public final String description;

    public CustomerCalledEvent(String title, int count, String description) {
        super();
        this.title = title;
        this.count = count;
        this.description = description;
    }
}
