package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Refresh button: reloads the trip. */
final class GoKilatProgressActivity$20 implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    GoKilatProgressActivity$20(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadTripDetails();
        GoKilatProgressActivity.trackStatus(activity);
    }
}
