/*
 * Turns a finished tap on the panel into a collapse or an expand, chosen by the layout's expanded
 * flag, by reusing the arrow listeners.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.view.MotionEvent;
import android.view.View;

/** A tap on the detail panel opens or closes it, unless the screen is busy. */
final class DetailToggleTouchListener implements View.OnTouchListener {
    private final GoKilatProgressActivity activity;

    DetailToggleTouchListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP counts, so one tap toggles once. While isBusy is set, taps are ignored.
        if (!activity.isBusy && event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.expandableLayout.expanded) {
                new DetailCollapseClickListener(activity).onClick(view);
            } else {
                new DetailExpandClickListener(activity).onClick(view);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
