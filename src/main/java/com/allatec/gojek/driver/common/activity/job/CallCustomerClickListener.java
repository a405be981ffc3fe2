/*
 * Handles a tap on the call button: it places the call for the stored label through the activity's
 * phone caller, then posts a CustomerCalledEvent on the shared EventBus carrying the trip status,
 * the whole seconds since the activity's start time and the distance to the destination as text.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.view.View;

import com.allatec.gojek.driver.service.PushLocationService;

import app.driver.DeviceInfo;
import app.driver.EventBus;
import app.driver.CustomerCalledEvent;

import java.util.concurrent.TimeUnit;

final class CallCustomerClickListener implements View.OnClickListener
{
    private CustomerPickUpActivity activity;
    private String label;
    
    CallCustomerClickListener(final CustomerPickUpActivity activity, final String label) {
        this.activity = activity;
        this.label = label;
    }
    
    @Override
    public final void onClick(final View v) {
        this.activity.phoneCaller.makeCall(this.label);
        final CustomerPickUpActivity activity = this.activity;
        final String lastLocation = PushLocationService.getLastLocation();
        String string;
        if (lastLocation != null) {
            // The last location is read as "lat,lon"; the first two fields are parsed as doubles,
            // and the integer DeviceInfo.distanceMeters returns against the booking's destination
            // becomes the text, so a result of 350 gives "350".
            final String[] split = lastLocation.split(",");
            // The placeholder stays when there are fewer than two comma-separated fields or a
            // field fails to parse.
            string = "---";
            if (split != null) {
                if (split.length > 1) {
                    try {
                        string = Integer.toString(DeviceInfo.distanceMeters(Double.parseDouble(split[0]), Double.parseDouble(split[1]), activity.addressBooking.getDestinationLat(), activity.addressBooking.getDestinationLon()));
                    }
                    catch (NumberFormatException ex) {
                        // an unparsable location keeps the "---" placeholder
                    }
                }
            }
        }
        else {
            string = "---";
        }
        // Elapsed time truncates to whole seconds, so 90500 ms since startTime becomes 90, and the
        // long result is cast to int.
        EventBus.getInstance().post(new CustomerCalledEvent(this.activity.tripStatus, (int)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - this.activity.startTime), string));
    }
}
