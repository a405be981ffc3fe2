package app.driver;

/**
 * Base of the events posted on the bus.
 */
public class BaseEvent {
    public Integer error;
    public Integer jobId;
}
