package app.driver;

import android.content.Context;

public final class JobMessageEvent extends BaseEvent {
    private Context context;
    private Boolean enabled;
    public Integer jobId;

    public JobMessageEvent() {
    }

    public JobMessageEvent(Context context, Boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    /**
     * A new job's message (NewJobCommand, NewBidCommand): the job id, read by the main screen and the
     * message queue; context and enabled stay null.
     */
    public JobMessageEvent(Integer result) {
        jobId = result;
    }
}
