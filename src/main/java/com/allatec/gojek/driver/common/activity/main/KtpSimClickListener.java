package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class KtpSimClickListener implements View.OnClickListener {
    private  MainActivity activity;

    KtpSimClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // showSimFragment runs before the drawer closes; the view is unused.
        this.activity.showSimFragment();
        this.activity.drawerLayout.closeDrawers();
    }
}
