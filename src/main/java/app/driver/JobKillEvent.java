package app.driver;

/**
 * Posted when a job's offer expires or is withdrawn, closing its popup.
 */
public class JobKillEvent extends BaseEvent {
    public JobKillEvent(Integer jobId) {
        this.jobId = jobId;
    }
}
