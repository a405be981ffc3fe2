/*
 * Opens the contact dialog with the pickup contact's phone and name and the label shown.
 * bookingDetail must be loaded first, or the lookup fails.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** First call button: the sender (pickup contact). */
final class SenderContactClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    SenderContactClickListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GoKilatProgressActivity.showContactDialog(activity, activity.bookingDetail.pickup.contact.phone,
                activity.bookingDetail.pickup.contact.name, "Pengirim");
    }
}
