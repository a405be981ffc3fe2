/*
 * Opens driver feedback from the drawer, creating the DriverFeedback on the first click and
 * keeping it on the activity.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

import com.allatec.gojek.driver.common.activity.feedback.DriverFeedback;

final class RatingClickListener implements View.OnClickListener {
    private  MainActivity activity;

    RatingClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Because it is cached, later clicks reuse the same DriverFeedback instance before the
        // drawer closes.
        if (this.activity.driverFeedback == null) {
            this.activity.driverFeedback = new DriverFeedback(this.activity);
        }
        this.activity.showFragment(this.activity.driverFeedback);
        this.activity.drawerLayout.closeDrawers();
    }
}
