package com.allatec.gojek.driver.common.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

/**
 * Receives the pickup and drop-off ("DONE") geofence transitions that GeofenceRequester registers
 * and logs each one with the geofence request id and the transition type.
 */
public class BookingGeofenceTransitionsIntent extends IntentService {
    private static final String TAG = BookingGeofenceTransitionsIntent.class.getSimpleName();

    public BookingGeofenceTransitionsIntent() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null || event.hasError()) {
            return;
        }
        for (Geofence geofence : event.getTriggeringGeofences()) {
            Log.d(TAG, "geofence " + geofence.getRequestId() + " transition " + event.getGeofenceTransition());
        }
    }
}
