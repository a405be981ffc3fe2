/*
 * Drawer handler for the feedback entry. It shares the activity's mainContent, showFragment and
 * drawerLayout with the other drawer listeners, and on each tap it runs its steps in the same
 * fixed order.
 */
package com.allatec.gojek.driver.gocar;

import android.graphics.Color;
import android.view.View;

import com.allatec.gojek.driver.common.activity.feedback.DriverFeedback;

/**
 * Shows the driver feedback screen on a white background, then closes the drawer.
 */
final class DriverFeedbackClickListener implements View.OnClickListener {
    private GoCarMainActivity activity;

    DriverFeedbackClickListener(GoCarMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // Opaque white. This listener never resets it when the fragment is left.
        this.activity.mainContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // A new DriverFeedback is built on each tap and is given the activity.
        DriverFeedback driverFeedback = new DriverFeedback(this.activity);
        this.activity.showFragment(driverFeedback);
        this.activity.drawerLayout.closeDrawers();
    }
}
