/*
 * Handles the inbox drawer row by calling back into the activity that owns it; setupNavigation
 * attaches it to that row.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class InboxClickListener implements View.OnClickListener {
    private  MainActivity activity;

    InboxClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the inbox, then closes the navigation drawer.
        this.activity.openInbox();
        this.activity.drawerLayout.closeDrawers();
    }
}
