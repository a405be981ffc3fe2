/*
 * Dismisses the failure confirmation without reporting anything, so the chosen reason is dropped.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.app.Dialog;
import android.view.View;

/** Cancel on the failure confirmation: closes it. */
final class FailureConfirmCancelListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;
    private final Dialog dialog;

    FailureConfirmCancelListener(GoKilatProgressActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog closes. The activity state is left as it was.
        dialog.dismiss();
    }
}
