/*
 * Dialog button listener built with the main activity; a click acts only on the dialog passed in,
 * never on the activity.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private  MainActivity activity;

    DismissDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog, whichever button index arrives.
        dialog.dismiss();
    }
}
