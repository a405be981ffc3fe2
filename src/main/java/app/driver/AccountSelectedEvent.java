package app.driver;

/**
 * Analytics event: an account was chosen; EventTracker sends start as its position and end as the
 * number of accounts loaded, as "Account Selected".
 */
public class AccountSelectedEvent extends AnalyticsEvent {
    public int start;
    public int end;
}
