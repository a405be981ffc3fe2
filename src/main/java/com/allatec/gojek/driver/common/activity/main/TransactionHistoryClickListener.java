package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class TransactionHistoryClickListener implements View.OnClickListener {
    private  MainActivity activity;

    TransactionHistoryClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // showHistoryFragment runs before the drawer closes; the view is unused.
        this.activity.showHistoryFragment();
        this.activity.drawerLayout.closeDrawers();
    }
}
