/*
 * Opens the contact dialog with the drop contact's phone and name and the label shown.
 * bookingDetail must be loaded first, or the lookup fails.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Second call button: the receiver (drop contact). */
final class ReceiverContactClickListener implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    ReceiverContactClickListener(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GoKilatProgressActivity.showContactDialog(activity, activity.bookingDetail.drop.contact.phone,
                activity.bookingDetail.drop.contact.name, "Penerima");
    }
}
