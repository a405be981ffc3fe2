package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;

final class MainActivity$31 implements DialogInterface.OnClickListener {
    private  MainActivity activity;

    MainActivity$31(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog, whichever button index arrives.
        dialog.dismiss();
    }
}
