/*
 * Each check returns early, so an unparsable id, an unknown booking or a failed database write
 * produces no notification and no event. The notification opens the splash screen for a logged-out
 * driver. Otherwise it opens the car or bike main screen, chosen from the stored vehicle_type. The
 * event is posted last, after the database already shows the job as cancelled.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.JobStatus;

import app.driver.EventBus;
import app.driver.CancelJobEvent;
import app.driver.JobDao;
import app.driver.PreferencesStore;
import app.driver.StringGcmMessageConverter;

/**
 * Handles a CANCEL_BOOKING push, whose model is the booking (job) id: marks the job CANCEL and
 * read, notifies the driver and posts the job id as a CancelJobEvent, on which the pickup and
 * GoKilat screens of that job react.
 */
public class CancelJobCommand extends GCMCommand {
    private static final String TAG = CancelJobCommand.class.getSimpleName();

    @Override
    public void execute(Context context, String type, String content) {
        Log.d(TAG, "execute message type " + type);

        String model = new StringGcmMessageConverter(content).getModel();
        Integer jobId;
        try {
            // A model of "123" gives job 123. Text such as "abc", or a null model, throws
            // NumberFormatException, which ends the command.
            jobId = Integer.valueOf(model);
        } catch (NumberFormatException e) {
            Log.e(TAG, "failed read jobId from cancel message " + model);
            return;
        }

        JobDao jobDao = JobDao.getInstance(context);
        if (jobDao.findById(jobId) == null) {
            Log.e(TAG, "Booking " + jobId + " not found");
            return;
        }

        // Both writes report failure as -1. The || skips markAsRead when updateStatus fails, but a
        // successful status change stays written even if marking as read then fails.
        if (jobDao.updateStatus(jobId, JobStatus.CANCEL) == -1 || jobDao.markAsRead(jobId) == -1) {
            Log.e(TAG, "failed cancel job on db");
            return;
        }

        PreferencesStore sessionManager = new PreferencesStore(context);
        // Only the exact value "car" selects GoCarMainActivity. Any other value, including the
        // empty default when nothing is stored, selects MainActivity.
        Class<?> mainActivity = sessionManager.preferences.getString("vehicle_type", "").equals("car")
                ? GoCarMainActivity.class : MainActivity.class;
        Class<?> activity = !sessionManager.isLoggedIn() ? SplashActivity.class : mainActivity;
        JobNotification jobNotification = new JobNotification(context, 26, 16, activity, null);
        jobNotification.setUseVibrate(false);
        // Job 123 gives "Booking 123 sudah dicancel", which is used as both the title and the
        // text.
        String title = "Booking {ID} sudah dicancel".replace("{ID}", String.valueOf(jobId));
        jobNotification.showNotification(title, title);

        // A RuntimeException from posting is logged and swallowed, so the database change stands
        // even if no screen hears of it.
        try {
            EventBus.post(new CancelJobEvent(jobId));
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to post job cancel event " + e.getMessage());
        }
    }
}
