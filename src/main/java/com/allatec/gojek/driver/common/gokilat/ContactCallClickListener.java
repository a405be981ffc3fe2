/*
 * Opens the phone dialer with the contact's number filled in. ACTION_DIAL does not place the call
 * itself, so the driver still has to confirm it.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Contact dialog: call the contact. */
final class ContactCallClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;
    private final String phoneNumber;

    ContactCallClickListener(GoKilatProgressActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // The number is appended to "tel:" unchanged, so a null number becomes "tel:null".
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
}
