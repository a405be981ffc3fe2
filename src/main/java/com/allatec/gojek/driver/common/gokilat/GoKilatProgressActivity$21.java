package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Expand arrow: opens the detail panel. */
final class GoKilatProgressActivity$21 implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    GoKilatProgressActivity$21(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.expandableLayout.animateExpansion();
        activity.collapseButton.setVisibility(View.VISIBLE);
        activity.expandButton.setVisibility(View.GONE);
    }
}
