package com.allatec.gojek.driver.common.gokilat;

import android.view.View;

/** Second call button: the receiver (drop contact). */
final class GoKilatProgressActivity$29 implements View.OnClickListener {
    private final GoKilatProgressActivity activity;

    GoKilatProgressActivity$29(GoKilatProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GoKilatProgressActivity.showContactDialog(activity, activity.bookingDetail.drop.contact.phone,
                activity.bookingDetail.drop.contact.name, "Penerima");
    }
}
