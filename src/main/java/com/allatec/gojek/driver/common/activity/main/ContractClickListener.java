/*
 * Passes any click on its view to MainActivity.handleClick, without looking at which view was
 * clicked.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.view.View;

final class ContractClickListener implements View.OnClickListener {
    private  MainActivity activity;

    ContractClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.handleClick();
    }
}
