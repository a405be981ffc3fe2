package app.driver;

import android.content.Context;

/**
 * Records the driver's state changes and inbox activity for analytics: the latest event is kept in
 * the "event_prefs" preferences (where the login start time also lives). Callers reach the same
 * record under several names.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void trackEvent(Context context, String event) {
        context.getSharedPreferences("event_prefs", Context.MODE_PRIVATE).edit()
                .putString("last_event", event).putLong("last_event_time", System.currentTimeMillis()).apply();
    }

    public static void trackDriverState(Context context, String state) {
        trackEvent(context, state);
    }

    public static void setDriverState(Context context, String state) {
        trackEvent(context, state);
    }

    public static void logDriverState(Context context, String state) {
        trackEvent(context, state);
    }

    public static void track(Context context, String event) {
        trackEvent(context, event);
    }

    public static void trackActivity(Context context, String event) {
        trackEvent(context, event);
    }

    public static void trackInbox(Context context, String event) {
        trackEvent(context, event);
    }

    public static void trackScreen(Context context, String event) {
        trackEvent(context, event);
    }

    public static void logDriverActivity(Context context, String event) {
        trackEvent(context, event);
    }
}
