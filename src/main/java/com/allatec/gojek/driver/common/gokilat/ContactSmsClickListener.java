/*
 * Opens the device's messaging app addressed to one contact when its view is tapped. The number is
 * fixed when the listener is built, so a changed contact needs a new listener.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Contact dialog: SMS to the contact. */
final class ContactSmsClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;
    private final String phoneNumber;

    ContactSmsClickListener(GoKilatProgressActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // ACTION_SENDTO with an smsto: URI only addresses the message and sends nothing itself.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)));
    }
}
