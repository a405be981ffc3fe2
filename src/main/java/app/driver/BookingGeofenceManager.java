/*
 * Registers a geofence around a booking's end point through GeofenceRequester, using the radius
 * read from BalanceRepository and a fixed expiry. Each call builds a BookingGeofence with request
 * id DONE and converts it to a platform geofence. It then appends that geofence to the list kept
 * on this object and sends the whole accumulated list.
 */
package app.driver;

import android.content.Context;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.job.BaseActionBarActivity;

import java.util.ArrayList;

public class BookingGeofenceManager {
    public static final String TAG = BookingGeofenceManager.class.getSimpleName();
    private Context context;
    public GeofenceRequester geofenceClient;
    public BalanceRepository idGenerator;
    public ArrayList geofences;

    public BookingGeofenceManager(BaseActionBarActivity mainContext) {
        this.context = mainContext.getApplicationContext();
        this.idGenerator = new BalanceRepository(this.context);
        this.geofenceClient = new GeofenceRequester(mainContext);
    }

    public final void createBookingDoneGeofence(double lat, double lon) {
        BookingGeofence bookingGeofence = new BookingGeofence();
        bookingGeofence.requestId = "DONE";
        bookingGeofence.latitude = lat;
        bookingGeofence.longitude = lon;
        bookingGeofence.radius = this.idGenerator.getRadius();
        bookingGeofence.transitionType = 3;
        // 43200000 ms is 43200 seconds, which is 12 hours.
        bookingGeofence.expirationDuration = 43200000L;
        Log.d(TAG, "creating booking done geofence for " + bookingGeofence.toString());
        if (this.geofences == null) {
            this.geofences = new ArrayList();
        }
        // The list is created on first use and never cleared here, so a second call resubmits the
        // first geofence along with the new one.
        this.geofences.add(bookingGeofence.toGeofence());
        try {
            this.geofenceClient.addGeofences(this.geofences);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "failed to create booking done Geofence ," + e.getMessage());
        }
    }
}
