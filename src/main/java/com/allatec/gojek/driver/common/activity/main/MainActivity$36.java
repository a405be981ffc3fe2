package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class MainActivity$36 implements View.OnClickListener {
    private  MainActivity activity;

    MainActivity$36(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // showHistoryFragment runs before the drawer closes; the view is unused.
        this.activity.showHistoryFragment();
        this.activity.drawerLayout.closeDrawers();
    }
}
