package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class MainActivity$34 implements View.OnClickListener {
    private  MainActivity activity;

    MainActivity$34(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Forwards the click to showWithdrawDialog; the view argument is unused.
        this.activity.showWithdrawDialog();
    }
}
