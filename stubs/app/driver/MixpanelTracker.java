// Stand-in for the Mixpanel analytics client (app.driver.MixpanelTracker): analytics go to an
// outside service; this keeps what it is given (events, people profile, sender id, sessions) so it
// can be read back, and sends nothing.
package app.driver;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MixpanelTracker {

    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    /** The people profile: one distinct id and its properties. */
    public static final class People {
        public String distinctId;
        public final Map<String, Object> properties = new LinkedHashMap<>();
        public final List<String> trackedNames = new ArrayList<>();
        public int flushes;

        public synchronized void identify(String distinctId) {
            this.distinctId = distinctId;
        }

        public synchronized void addUserId(String userId) {
            identify(userId);
        }

        public synchronized void set(String name, Object value) {
            properties.put(name, value);
        }

        public synchronized void addProperty(String name, Object value) {
            set(name, value);
        }

        public synchronized void track(String name) {
            trackedNames.add(name);
        }

        public synchronized void flush() {
            flushes++;
        }

        public synchronized String getId() {
            return distinctId;
        }

        public synchronized void clear() {
            distinctId = null;
            properties.clear();
        }
    }

    /** Push and session settings. */
    public static final class Api {
        public String senderId;
        public int sessions;
        public int flushes;

        public synchronized void registerSenderId(String senderId) {
            this.senderId = senderId;
        }

        public synchronized void startSession(Context context) {
            sessions++;
        }

        public synchronized void flushEvents(Context context) {
            flushes++;
        }
    }

    private static final Map<String, MixpanelTracker> INSTANCES = new HashMap<>();

    public final String token;
    public final People people = new People();
    public final People mixpanel = people;
    public final People identity = people;
    public final Api api = new Api();
    public final List<Event> events = new ArrayList<>();

    private MixpanelTracker(String token) {
        this.token = token;
    }

    /** One tracker per token. */
    public static synchronized MixpanelTracker getInstance(Context context, String token) {
        MixpanelTracker tracker = INSTANCES.get(token);
        if (tracker == null) {
            tracker = new MixpanelTracker(token);
            INSTANCES.put(token, tracker);
        }
        return tracker;
    }

    public static MixpanelTracker create(Context context, String token) {
        return getInstance(context, token);
    }

    /** A remote flag: with no service to ask, it keeps its default, off. */
    public static FeatureFlag<Boolean> booleanFlag(String name) {
        return new FeatureFlag<>(Boolean.FALSE);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        events.add(new Event(eventName, properties));
    }
}
