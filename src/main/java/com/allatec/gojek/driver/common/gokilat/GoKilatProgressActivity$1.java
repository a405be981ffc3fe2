package com.allatec.gojek.driver.common.gokilat;

import app.driver.ConfirmDialog;

/** The courier confirmed handing the parcel to the receiver: completes the drop. */
final class GoKilatProgressActivity$1 implements ConfirmDialog.ConfirmDialogCloseListener {
    private final GoKilatProgressActivity activity;

    GoKilatProgressActivity$1(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClosed() {
        activity.receiverName = activity.bookingDetail.drop.contact.name;
        activity.completeCurrentStep(null);
        GoKilatProgressActivity.trackDropDistance(activity);
    }
}
