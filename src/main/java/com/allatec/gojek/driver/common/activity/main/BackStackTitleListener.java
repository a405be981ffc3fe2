/*
 * Keeps the action bar title in step with the fragment back stack: an empty stack shows the app
 * name, and any entries show the activity's title field.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.support.v4.app.FragmentManager;

import com.allatec.gojek.driver.R;

final class BackStackTitleListener implements FragmentManager.OnBackStackChangedListener {
    private  MainActivity activity;

    BackStackTitleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onBackStackChanged() {
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            this.activity.actionBar.setTitle(this.activity.getString(R.string.app_name));
        } else {
            // The title is read when the stack changes, so it must be set on the activity before
            // the fragment transaction commits.
            this.activity.actionBar.setTitle(this.activity.title);
        }
    }
}
