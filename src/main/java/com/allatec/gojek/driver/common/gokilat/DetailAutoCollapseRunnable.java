package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Two seconds after new step buttons: the panel closes again and takes touches. */
final class DetailAutoCollapseRunnable implements Runnable {
    private final GoKilatProgressActivity activity;

    DetailAutoCollapseRunnable(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new DetailCollapseClickListener(activity).onClick(null);
        activity.collapseButton.setEnabled(true);
        activity.detailContainer.setEnabled(true);
        GoKilatProgressActivity.clearBusy(activity);
    }
}
