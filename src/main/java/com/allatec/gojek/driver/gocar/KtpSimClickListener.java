package com.allatec.gojek.driver.gocar;

import android.graphics.Color;
import android.view.View;

/**
 * Resets the main content to white, then opens the KTP / SIM screen.
 */
final class KtpSimClickListener implements View.OnClickListener {
    private GoCarMainActivity activity;

    KtpSimClickListener(GoCarMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        this.activity.mainContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.activity.showSimFragment();
    }
}
