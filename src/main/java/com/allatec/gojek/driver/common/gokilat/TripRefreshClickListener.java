/*
 * Reloads the trip's details on the activity and then records a status tracking event.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Refresh button: reloads the trip. */
final class TripRefreshClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    TripRefreshClickListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each tap starts a new load, and repeated taps are not filtered.
        activity.loadTripDetails();
        GoKilatProgressActivity.trackStatus(activity);
    }
}
