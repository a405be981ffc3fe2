package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Maps button: navigation to the pickup or the drop point, by the driver state. */
final class MapsNavigationClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    MapsNavigationClickListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GoKilatProgressActivity.startNavigation(activity);
    }
}
