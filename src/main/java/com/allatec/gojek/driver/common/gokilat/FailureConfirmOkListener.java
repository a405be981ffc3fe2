/*
 * After the driver confirms, closes the dialog and routes the chosen reason by type. Pickup and
 * drop post a failed status and track a failure, while trip cancels the whole trip and tracks a
 * cancellation.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.app.Dialog;
import android.view.View;

/** OK on the failure confirmation: reports the failed pickup or drop, or cancels the trip. */
final class FailureConfirmOkListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;
    private final Dialog dialog;
    /**
     * Compared with "pickup", "drop" and "trip". Any other value only dismisses the dialog, and a
     * null type would throw on equals.
     */
    private final String type;
    private final int reasonId;
    private final String reasonText;

    FailureConfirmOkListener(GoKilatProgressActivity activity, Dialog dialog, String type, int reasonId, String reasonText) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
        this.reasonId = reasonId;
        this.reasonText = reasonText;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog is gone whichever branch runs.
        dialog.dismiss();
        if (type.equals("pickup")) {
            // false marks the pickup as not done. The last argument is passed as null.
            activity.postPickupStatus(false, reasonId, reasonText, null);
            GoKilatProgressActivity.trackFailure(activity, reasonText, type);
        } else if (type.equals("drop")) {
            activity.postDropStatus(false, reasonId, reasonText);
            GoKilatProgressActivity.trackFailure(activity, reasonText, type);
        } else if (type.equals("trip")) {
            GoKilatProgressActivity.cancelTrip(activity, reasonId, reasonText);
            GoKilatProgressActivity.trackTripCancelled(activity, reasonText);
        }
    }
}
