package com.allatec.gojek.driver.common.gokilat;

import android.app.Dialog;
import android.view.View;

/** Cancel on the failure confirmation: closes it. */
final class GoKilatProgressActivity$12 implements View.OnClickListener {
    private final GoKilatProgressActivity activity;
    private final Dialog dialog;

    GoKilatProgressActivity$12(GoKilatProgressActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
