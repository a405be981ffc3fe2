/*
 * Starts the panel's expand animation and shows only the collapse arrow.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Expand arrow: opens the detail panel. */
final class DetailExpandClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    DetailExpandClickListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.expandableLayout.animateExpansion();
        // The arrows swap at once, without waiting for the animation to end.
        activity.collapseButton.setVisibility(View.VISIBLE);
        activity.expandButton.setVisibility(View.GONE);
    }
}
