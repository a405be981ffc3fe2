/*
 * Opens job history from the drawer, creating the HistoryJobFragment on the first click and
 * keeping it on the activity.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

import com.allatec.gojek.driver.common.activity.job.HistoryJobFragment;

final class JobHistoryClickListener implements View.OnClickListener {
    private  MainActivity activity;

    JobHistoryClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Because the fragment is cached, later clicks show the same instance instead of building
        // a new one.
        if (this.activity.historyJobFragment == null) {
            this.activity.historyJobFragment = new HistoryJobFragment(this.activity);
        }
        this.activity.showFragment(this.activity.historyJobFragment);
        // The drawer closes after the fragment is shown.
        this.activity.drawerLayout.closeDrawers();
    }
}
