package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class MainActivity$4 implements View.OnClickListener {
    private  MainActivity activity;

    MainActivity$4(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the inbox, then closes the navigation drawer.
        this.activity.openInbox();
        this.activity.drawerLayout.closeDrawers();
    }
}
