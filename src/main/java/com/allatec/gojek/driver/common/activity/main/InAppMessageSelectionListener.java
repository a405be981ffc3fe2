/*
 * Connects InAppMessageInbox to MainActivity: showInAppMessageInbox sets an instance as the
 * inbox's listener, and each selection reaches back into the activity's drawer layout.
 */
package com.allatec.gojek.driver.common.activity.main;

import com.allatec.gojek.driver.common.activity.message.InAppMessageInbox;

final class InAppMessageSelectionListener implements InAppMessageInbox.SelectionListener {
    private  MainActivity activity;

    InAppMessageSelectionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSelected() {
        // Selecting an entry in the inbox closes the drawer.
        this.activity.drawerLayout.closeDrawers();
    }
}
