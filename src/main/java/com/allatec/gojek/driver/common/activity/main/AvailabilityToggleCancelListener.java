/*
 * Dialog button listener built with the main activity whose click handler does nothing, so
 * pressing that button leaves the activity's state as it was.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.content.DialogInterface;

final class AvailabilityToggleCancelListener implements DialogInterface.OnClickListener {
    private  MainActivity activity;

    AvailabilityToggleCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Empty handler: the click changes nothing in the activity.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
