package app.driver;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.allatec.gojek.driver.common.activity.job.BaseActionBarActivity;
import com.allatec.gojek.driver.common.geofence.BookingGeofenceTransitionsIntent;

import java.util.ArrayList;

public class GeofenceRequester implements ResultCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = GeofenceRequester.class.getSimpleName();
	private final BaseActionBarActivity activity;

	private ArrayList<Geofence> geofences;
	private PendingIntent pendingIntent;

	private GoogleApiClient apiClient;
	private boolean requesting;

	public GeofenceRequester(BaseActionBarActivity pActivity) {
		activity = pActivity;
		pendingIntent = null;
		apiClient = null;
		requesting = false;
	}

	/**
	 * Only one request at a time: a call while one is in flight throws. requesting is cleared in
	 * onResult, in onConnectionFailed, or in onConnected when adding the geofences throws
	 * SecurityException.
	 */
	public final void addGeofences(ArrayList pGeofences) throws UnsupportedOperationException {
		Log.d(TAG, "add geofences " + pGeofences.size());
		if (requesting) {
			throw new UnsupportedOperationException();
		}
		this.geofences = pGeofences;
		requesting = true;
		// Connecting is asynchronous: onConnected or onConnectionFailed follows and does the work.
		buildApiClient().connect();
	}

	/**
	 * Returns the GoogleApiClient, building it on first use.
	 */
	private GoogleApiClient buildApiClient() {
		if (apiClient == null) {
			apiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
							.addApi(LocationServices.API)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this)
							.build();
		}
		return apiClient;
	}

	/**
	 * Runs when a GoogleApiClient object successfully connects.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d(TAG, "GeofenceRequester is connected");
		// Get a PendingIntent that Location Services issues when a geofence transition occurs
		if (pendingIntent != null) {
			Log.d(TAG, "Geofence pending intent already exists");
		} else {
			Intent intent = new Intent(activity, BookingGeofenceTransitionsIntent.class);

			Log.d(TAG, "Create new geofence pending intent");
			pendingIntent = PendingIntent.getService(activity,
							0,
							intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
		}

		try {
			// INITIAL_TRIGGER_ENTER also fires at once for any geofence the device is already
			// inside.
			LocationServices.GeofencingApi.addGeofences(apiClient, new GeofencingRequest.Builder()
					.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
					.addGeofences(geofences)
					.build(), pendingIntent).setResultCallback(this); // Result processed in onResult().
		} catch(SecurityException securityException) {
			// Catch exception generated if the app does not use ACCESS_FINE_LOCATION permission.
			Log.e(TAG, "got error when add new geofence " + securityException.getMessage());
			requesting = false;
			apiClient.disconnect();
		}

		Log.d(TAG, "continue add Geofence with pendingIntent");
	}

	@Override
	public void onResult(Result pResult) {
		Status status = (Status) pResult;
		Intent intentResult = new Intent();

		// Status code 0 is the Play services success code. Any other code is broadcast as an
		// error.
		if (0 == status.getStatusCode()) {
			Log.d(TAG, "add geofence requestIds success ");
			intentResult
					.setAction("com.allatec.gojek.driver.common.geofence.ACTION_GEOFENCES_ADDED")
					.addCategory("com.allatec.gojek.driver.common.geofence.CATEGORY_LOCATION_SERVICES")
					.putExtra("com.allatec.gojek.driver.common.geofence.EXTRA_GEOFENCE_STATUS", "add geofence requestIds success ");

		} else {
			Log.e(TAG, "add geofence requestIds failed  ");

			intentResult
					.setAction("com.allatec.gojek.driver.common.geofence.ACTION_GEOFENCES_ERROR")
					.addCategory("com.allatec.gojek.driver.common.geofence.CATEGORY_LOCATION_SERVICES")
					.putExtra("com.allatec.gojek.driver.common.geofence.EXTRA_GEOFENCE_STATUS", "add geofence requestIds failed  ");
		}

		LocalBroadcastManager.getInstance(activity).sendBroadcast(intentResult);

		// Clearing the flag allows the next addGeofences. The client is disconnected after each
		// request, and the next call reconnects the same client.
		requesting = false;
		if (buildApiClient() != null) {
			buildApiClient().disconnect();
		}

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	/**
	 * Handles failure to connect to the Google Play services client.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Cleared first, so a new request may start whether or not the resolution below succeeds.
		requesting = false;

		// If the result has an error resolution, try sending an Intent to start a Google Play
		// services activity that can resolve error.
		if (connectionResult.hasResolution()) {
			// Start an Activity that tries to resolve the error
			try {
				// The resolution result goes to the activity's onActivityResult with request code
				// 9000. Nothing here retries the request.
				connectionResult.startResolutionForResult(activity, 9000);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}

		} else {
			// If no resolution is available, broadcast an Intent with error information
			Intent intent = new Intent("com.allatec.gojek.driver.common.geofence.ACTION_CONNECTION_ERROR");

			// Add the category CATEGORY_LOCATION_SERVICES to the Intent
			intent.addCategory("com.allatec.gojek.driver.common.geofence.CATEGORY_LOCATION_SERVICES");

			// Add the error code to the Intent
			intent.putExtra("com.allatec.gojek.driver.common.geofence.EXTRA_CONNECTION_ERROR_CODE", connectionResult.getErrorCode());

			// Broadcast the Intent
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		}
	}

}
