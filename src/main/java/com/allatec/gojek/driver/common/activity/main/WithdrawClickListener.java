package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class WithdrawClickListener implements View.OnClickListener {
    private  MainActivity activity;

    WithdrawClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Forwards the click to showWithdrawDialog; the view argument is unused.
        this.activity.showWithdrawDialog();
    }
}
