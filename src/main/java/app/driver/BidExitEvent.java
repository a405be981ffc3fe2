package app.driver;

/**
 * Posted when a bid screen stops; jobId names the job it showed.
 */
public class BidExitEvent extends BaseEvent {
}
