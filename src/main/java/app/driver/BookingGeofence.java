package app.driver;

import com.google.android.gms.location.Geofence;

/**
 * Class representing a single geofence
 *
 */
public final class BookingGeofence {
	/**
	 * The ID of the geofence
	 */
	public String requestId;

	/**
	 * The geofence latitude
	 */
	public double latitude;

	/**
	 * The geofence longitude
	 */
	public double longitude;

	/**
	 * The geofence radius in meters
	 */
	public float radius;

	/**
	 * The duration in milliseconds to expire this geofence
	 */
	public long expirationDuration;

	/**
	 * The transition type of interest. For example {@link Geofence#GEOFENCE_TRANSITION_ENTER} for listening on geofence entering events
	 */
	public int transitionType;

	/**
	 * Builds a Geofence from these values
	 * @return A Geofence object generated with this information
	 */
	public final Geofence toGeofence() {
		// Fields are read at call time, so set them all first; build() throws
		// IllegalArgumentException when requestId is null or transitionType is zero.
		return new Geofence.Builder().setRequestId(requestId).setTransitionTypes(transitionType).setCircularRegion(latitude, longitude, radius).setExpirationDuration(expirationDuration).build();
	}

	@Override
	public final String toString() {
		return "BookingGeofence [mId=" + requestId + ", mLatitude=" + latitude + ", mLongitude=" + longitude + ", mRadius=" + radius + ", mExpirationDuration=" + expirationDuration + ", mTransitionType=" + transitionType + "]";
	}
}
