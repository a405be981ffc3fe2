/*
 * Sends named events with JSON properties to a MixpanelTracker bound to one context and token.
 * After each event it records the device's last known latitude and longitude as people properties.
 */
package app.driver;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import org.json.JSONObject;

public final class MixPanelAdapter {
	public final Context context;
    public final String token;
    public MixpanelTracker mixPanelApi = null;

    protected MixPanelAdapter(Context applicationContext, String tToken) {
        context = applicationContext;
        token = tToken;
        mixPanelApi = MixpanelTracker.getInstance(context, token);
    }

    
	public final void track(String eventName, JSONObject properties) {
        
        // The tracker is fetched again when the field is null, so track still works if mixPanelApi
        // was cleared after construction.
        if (mixPanelApi == null) {
            mixPanelApi = MixpanelTracker.getInstance(context, token);
        }
        Log.d("MixPanelAdapter", "mix panel event Name " + eventName);
        // properties must be non-null, because its text is logged before the event is tracked.
        Log.d("MixPanelAdapter", "mix panel event data "
                + properties.toString());

        mixPanelApi.track(eventName, properties);
        final Location location = DeviceInfo.getLastKnownLocation(context);
        if (location != null) {
            mixPanelApi.people.set("Latitude",
                    Double.valueOf(location.getLatitude()));
            mixPanelApi.people.set("Longitude",
                    Double.valueOf(location.getLongitude()));
        }

    }
}
