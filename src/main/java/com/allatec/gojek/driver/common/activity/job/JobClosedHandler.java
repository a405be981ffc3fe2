/*
 * Runs on any message to this handler and performs the same reset as the cancel handler except
 * that the job inbox status is left unchanged and no booking event is sent: the driver state
 * becomes AVAILABLE, active-job preferences and the inbox entry are cleared, notification 12 is
 * removed and the activity returns to main.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.notification.JobNotification;

import app.driver.ActiveJobPrefs;
import app.driver.PreferencesStore;

final class JobClosedHandler extends Handler
{
    private CustomerPickUpActivity activity;
    
    JobClosedHandler(final CustomerPickUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        final PreferencesStore preferences = this.activity.preferences;
        final DriverState state = DriverState.AVAILABLE;
        Log.e("DRIVER_STATE", state.toString());
        final Integer ordinal = (state == null ? DriverState.AVAILABLE : state).ordinal();
        preferences.editor.putInt("driver_state", ordinal);
        preferences.editor.apply();
        ActiveJobPrefs.clear(this.activity);
        this.activity.inboxStore.deleteJob(this.activity.job.getJobId());
        JobNotification.clearNotification(this.activity, 12);
        // closeToMain runs last, after every cleanup step that reads activity fields.
        this.activity.closeToMain(true);
    }
}
