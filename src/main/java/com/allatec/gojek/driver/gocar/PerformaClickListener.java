/*
 * Drawer click handler that replaces the main content with a new performa fragment tied to the
 * shared activity.
 */
package com.allatec.gojek.driver.gocar;

import android.graphics.Color;
import android.view.View;

import com.allatec.gojek.driver.common.activity.performa.PerformaFragment;

/**
 * Shows the performa screen on a white background, then closes the drawer.
 */
final class PerformaClickListener implements View.OnClickListener {
    private GoCarMainActivity activity;

    PerformaClickListener(GoCarMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // Clears the grey that the job inbox entry sets on mainContent, before the new screen goes
        // in.
        this.activity.mainContent.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Each click builds a fresh fragment; none is reused.
        PerformaFragment performaJobFragment = new PerformaFragment(this.activity);
        this.activity.showFragment(performaJobFragment);
        this.activity.drawerLayout.closeDrawers();
    }
}
