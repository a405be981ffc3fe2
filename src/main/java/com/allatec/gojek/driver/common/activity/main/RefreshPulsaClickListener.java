package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class RefreshPulsaClickListener implements View.OnClickListener {
    private  MainActivity activity;

    RefreshPulsaClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        // Forwards the click to updatePulsaBalance; the view argument is unused.
        this.activity.updatePulsaBalance();
    }
}
