package app.driver;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One tracker for the app's analytics: track hands an event to the event bus, where EventTracker
 * turns it into a Mixpanel event through mixPanelAdapter and records its name in eventLogger (the
 * "event_prefs" preferences). init gives it the context and Mixpanel token at app start.
 */
public final class AnalyticsTracker {
    private static AnalyticsTracker instance;
    public MixPanelAdapter mixPanelAdapter;
    public SharedPreferences eventLogger;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void init(Context context, String token) {
        mixPanelAdapter = new MixPanelAdapter(context.getApplicationContext(), token);
        eventLogger = context.getApplicationContext().getSharedPreferences("event_prefs", Context.MODE_PRIVATE);
    }

    public void track(Object event) {
        EventBus.post(event);
    }

    public void setCurrency(String currency) {
        if (mixPanelAdapter != null) {
            mixPanelAdapter.mixPanelApi.people.set("Currency", currency);
        }
    }

    public void setUserProfile(String name, String email, String phone, String extra) {
        if (mixPanelAdapter != null) {
            MixpanelTracker.People people = mixPanelAdapter.mixPanelApi.people;
            people.set("$name", name);
            people.set("$email", email);
            people.set("$phone", phone);
            people.set("Extra", extra);
        }
    }
}
