package app.driver;

import android.content.Context;

public final class DriverConfig extends BaseEvent {
    private Context context;
    private Boolean enabled;

    public DriverConfig() {
    }

    public DriverConfig(Context context, Boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    /**
     * An error-only result that sets the inherited error field and leaves context and enabled
     * null.
     */
    public DriverConfig(Integer result) {
        error = result;
    }
}
