/*
 * Handles the server's answer to a trip cancel request. Both outcomes first dismiss the progress
 * dialog. Success moves to the trip summary, while failure shows a generic error toast and keeps
 * the driver on this screen.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.widget.Toast;

import com.allatec.gojek.driver.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The trip was cancelled on the server: the summary opens. */
final class TripCancelCallback implements Callback<Response> {
    private final GoKilatProgressActivity activity;

    TripCancelCallback(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Response result, Response response) {
        activity.progressDialog.dismiss();
        // The response body is not read, so any success opens the summary.
        activity.openTripSummary();
    }

    @Override
    public void failure(RetrofitError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
    }
}
