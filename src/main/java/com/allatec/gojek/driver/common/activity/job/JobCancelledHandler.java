/*
 * Runs on any message to this handler, without reading its contents: it stores the driver state as
 * AVAILABLE, clears active-job preferences, deletes the job from the inbox store and marks it
 * CANCEL in the job inbox, clears notification 12, sends a booking event attributed to the
 * customer and returns to the main screen.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.JobStatus;

import app.driver.ActiveJobPrefs;
import app.driver.PreferencesStore;

final class JobCancelledHandler extends Handler
{
    private CustomerPickUpActivity activity;
    
    JobCancelledHandler(final CustomerPickUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        final PreferencesStore preferences = this.activity.preferences;
        final DriverState state = DriverState.AVAILABLE;
        Log.e("DRIVER_STATE", state.toString());
        // Driver state is stored as its enum ordinal under "driver_state".
        final Integer ordinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
        preferences.editor.putInt("driver_state", ordinal);
        preferences.editor.apply();
        ActiveJobPrefs.clear(this.activity);
        // Both inbox calls are keyed by the current job's id, so activity.job must be set before a
        // message arrives.
        this.activity.inboxStore.deleteJob(this.activity.job.getJobId());
        this.activity.jobInbox.updateStatus(this.activity.job.getJobId(), JobStatus.CANCEL);
        JobNotification.clearNotification(this.activity, 12);
        this.activity.sendBookingEvent("---", "Customer");
        this.activity.closeToMain(true);
    }
}
