/*
 * When the courier confirms the handover, records the drop contact as the receiver, completes the
 * current step with no extra data and then tracks the drop distance.
 */
package com.allatec.gojek.driver.common.gokilat;

import app.driver.ConfirmDialog;

/** The courier confirmed handing the parcel to the receiver: completes the drop. */
final class CourierReceiverConfirmedListener implements ConfirmDialog.ConfirmDialogCloseListener {
    private final GoKilatProgressActivity activity;

    CourierReceiverConfirmedListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClosed() {
        // Reads the loaded booking, so bookingDetail must already be filled by the booking detail
        // callback.
        activity.receiverName = activity.bookingDetail.drop.contact.name;
        activity.completeCurrentStep(null);
        GoKilatProgressActivity.trackDropDistance(activity);
    }
}
