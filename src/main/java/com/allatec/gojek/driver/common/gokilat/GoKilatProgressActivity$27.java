package com.allatec.gojek.driver.common.gokilat;

import android.view.MotionEvent;
import android.view.View;

/** A tap on the detail panel opens or closes it, unless the screen is busy. */
final class GoKilatProgressActivity$27 implements View.OnTouchListener {
    private final GoKilatProgressActivity activity;

    GoKilatProgressActivity$27(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!activity.isBusy && event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.expandableLayout.expanded) {
                new GoKilatProgressActivity$23(activity).onClick(view);
            } else {
                new GoKilatProgressActivity$21(activity).onClick(view);
            }
        }
        return false;
    }
}
