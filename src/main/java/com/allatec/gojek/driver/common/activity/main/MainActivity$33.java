package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;

final class MainActivity$33 implements DialogInterface.OnClickListener {
    private  MainActivity activity;

    MainActivity$33(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Empty handler: the click changes nothing in the activity.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
