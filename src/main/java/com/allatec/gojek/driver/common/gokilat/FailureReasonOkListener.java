/*
 * Reads the reason the driver chose in the failure-reason dialog and passes it on to the confirm
 * step, together with the type given at construction.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.content.DialogInterface;

import app.driver.FailedReasonDialog;

/** OK on the failure-reason dialog: asks to confirm the chosen reason. */
final class FailureReasonOkListener implements DialogInterface.OnClickListener {
    private final GoKilatProgressActivity activity;
    private final String type;

    FailureReasonOkListener(GoKilatProgressActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FailedReasonDialog reasons = activity.failedReasonDialog;
        // The reason id is the checked button's view id.
        int reasonId = reasons.reasonGroup.getCheckedRadioButtonId();
        // Surrounding spaces are trimmed, so "  late  " becomes "late" and a blank entry becomes
        // an empty string.
        String reasonText = reasons.otherReasonInput.getText().toString().trim();
        GoKilatProgressActivity.showFailureConfirmDialog(activity, reasonId, reasonText, type);
    }
}
