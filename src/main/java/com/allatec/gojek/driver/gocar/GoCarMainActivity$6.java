package com.allatec.gojek.driver.gocar;

import android.view.View;

/**
 * Refreshes the pulsa balance and leaves the background unchanged.
 */
final class GoCarMainActivity$6 implements View.OnClickListener {
    private GoCarMainActivity activity;

    GoCarMainActivity$6(GoCarMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        this.activity.updatePulsaBalance();
    }
}
