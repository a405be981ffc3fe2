/*
 * Forwards clicks on the pulsa refresh control to GoCarMainActivity.updatePulsaBalance; the
 * listener keeps no state of its own.
 */
package com.allatec.gojek.driver.gocar;

import android.view.View;

final class RefreshPulsaClickListener implements View.OnClickListener {
    private GoCarMainActivity activity;

    RefreshPulsaClickListener(GoCarMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        this.activity.updatePulsaBalance();
    }
}
