package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Two seconds after new step buttons: the panel closes again and takes touches. */
final class GoKilatProgressActivity$22 implements Runnable {
    private final GoKilatProgressActivity activity;

    GoKilatProgressActivity$22(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new GoKilatProgressActivity$23(activity).onClick(null);
        activity.collapseButton.setEnabled(true);
        activity.detailContainer.setEnabled(true);
        GoKilatProgressActivity.clearBusy(activity);
    }
}
