/*
 * Collapses the activity's expandable panel to its first size index and swaps the arrows so that
 * only the expand arrow shows.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

import com.allatec.gojek.driver.common.ui.expandablelayout.ExpandableRelativeLayout;

/** Collapse arrow: closes the detail panel to its first row. */
final class DetailCollapseClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    DetailCollapseClickListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ExpandableRelativeLayout layout = activity.expandableLayout;
        // animateToIndex(0) needs at least one measured size. With an empty list the animation is
        // skipped, but the arrows still swap.
        if (!layout.cumulativeSizes.isEmpty()) {
            layout.animateToIndex(0, layout.duration, layout.interpolator);
        }
        activity.collapseButton.setVisibility(View.GONE);
        activity.expandButton.setVisibility(View.VISIBLE);
    }
}
