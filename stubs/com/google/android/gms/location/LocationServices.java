// Stand-in for Google Play services' LocationServices (com.google.android.gms.location): the fused
// location API hands on to Android's LocationManager, and the geofencing API keeps the geofences
// requested.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }
}
