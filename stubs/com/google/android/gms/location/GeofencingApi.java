// Stand-in for Google Play services' GeofencingApi (com.google.android.gms.location): keeps the
// geofences requested (listed by getGeofences) with the PendingIntent to fire; the host side,
// sendTransition, fires that intent with the extras GeofencingEvent reads, as Play services does
// when the device crosses a geofence.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GeofencingApi {
    private final Map<String, Geofence> geofences = new LinkedHashMap<>();
    private final Map<String, PendingIntent> intents = new LinkedHashMap<>();
    private Context context;

    GeofencingApi() {
    }

    /** A geofence with a request id already kept replaces it. */
    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
            PendingIntent pendingIntent) {
        context = client.getContext().getApplicationContext();
        for (Geofence geofence : request.getGeofences()) {
            geofences.put(geofence.getRequestId(), geofence);
            intents.put(geofence.getRequestId(), pendingIntent);
        }
        return new PendingResult<>(Status.SUCCESS);
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String id : requestIds) {
            geofences.remove(id);
            intents.remove(id);
        }
        return new PendingResult<>(Status.SUCCESS);
    }

    /** The geofences kept, in the order they were added. */
    public synchronized List<Geofence> getGeofences() {
        return new ArrayList<>(geofences.values());
    }

    /** Host side: reports a transition of a kept geofence to the app's PendingIntent. */
    public synchronized boolean sendTransition(String requestId, int transition, Location location) {
        PendingIntent pendingIntent = intents.get(requestId);
        if (pendingIntent == null) {
            return false;
        }
        Intent fill = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, new String[]{requestId})
                .putExtra(GeofencingEvent.EXTRA_LOCATION, location);
        try {
            pendingIntent.send(context, 0, fill);
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }

    synchronized Geofence find(String requestId) {
        return geofences.get(requestId);
    }
}
