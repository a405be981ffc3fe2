/*
 * Receives one order's booking detail and copies it into the activity's shared fields and views.
 * The activity's currentStep chooses which point's address and status label are shown, while both
 * the sender and the receiver names and phones are always shown. Both outcomes first dismiss the
 * progress dialog the caller opened. A failure shows only a generic error toast and leaves any
 * earlier bookingDetail in place.
 */
package com.allatec.gojek.driver.common.gokilat;

import android.widget.Toast;

import com.allatec.gojek.driver.R;

import app.driver.BookingDetail;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The current point's booking: fills the detail panel (the pickup or the drop point). */
final class CurrentBookingDetailCallback implements Callback<BookingDetail> {
    private final GoKilatProgressActivity activity;
    private final String orderNumber;

    CurrentBookingDetailCallback(GoKilatProgressActivity activity, String orderNumber) {
        this.activity = activity;
        this.orderNumber = orderNumber;
    }

    @Override
    public void success(BookingDetail detail, Response response) {
        activity.progressDialog.dismiss();
        // Stored on the activity so that the contact and confirm listeners can read names and
        // phones from it later.
        activity.bookingDetail = detail;
        // Step 0 means pickup. Any other step, for example 1, shows the drop point and the drop
        // label.
        BookingDetail.Point point = activity.currentStep == 0 ? detail.pickup : detail.drop;
        activity.statusLabel = activity.currentStep == 0 ? "On The Way To Pickup" : "On The Way To Drop";
        activity.titleView.setText(activity.statusLabel);
        // The booking id shown is the order number given to this callback, not a field of the
        // response.
        activity.bookingIdView.setText(orderNumber);
        activity.addressView.setText(point.address);
        activity.senderNameView.setText(detail.pickup.contact.name);
        activity.receiverView.setText(detail.drop.contact.name);
        activity.firstContactView.setText(detail.pickup.contact.phone);
        activity.secondContactView.setText(detail.drop.contact.phone);
        GoKilatProgressActivity.trackTripDetails(activity);
    }

    @Override
    public void failure(RetrofitError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.string_common_error_extended), Toast.LENGTH_SHORT).show();
    }
}
