package app.driver;

import android.content.Context;

/**
 * Posted when an offered job is dropped from the inbox; jobId names it.
 */
public class JobDeletedEvent extends BaseEvent {
    public Context context;
}
