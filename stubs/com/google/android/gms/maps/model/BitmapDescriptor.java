// Stand-in for Google Play services' BitmapDescriptor (com.google.android.gms.maps.model): names
// the drawable resource of a marker icon (0 for the default marker).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
