/*
 * Drawer click handler that replaces the main content with a new job history fragment built around
 * the shared activity.
 */
package com.allatec.gojek.driver.gocar;

import android.graphics.Color;
import android.view.View;

import com.allatec.gojek.driver.common.activity.job.HistoryJobFragment;

/**
 * Opens the job history screen on a white background, then closes the drawer.
 */
final class JobHistoryClickListener implements View.OnClickListener {
    /**
     * The activity owns mainContent, drawerLayout and showFragment, and this listener only drives
     * them.
     */
    private GoCarMainActivity activity;

    JobHistoryClickListener(GoCarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The reset comes first because the job inbox entry leaves mainContent grey.
        this.activity.mainContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        HistoryJobFragment jobFragment = new HistoryJobFragment(this.activity);
        this.activity.showFragment(jobFragment);
        this.activity.drawerLayout.closeDrawers();
    }
}
