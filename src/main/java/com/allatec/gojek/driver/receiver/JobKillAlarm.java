/*
 * Handles a scheduled broadcast for a bid job given by the "bid_job_id" extra; "bid_end_time" is
 * only formatted for the log. If the job is still unread, it marks it read and checks whether the
 * unread count has fallen to the configured inbox minimum. It then posts a job-message event and a
 * kill event for the job on the event bus.
 */
package com.allatec.gojek.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import app.driver.Analytics;
import app.driver.BalanceRepository;
import app.driver.JobMessageEvent;
import app.driver.EventBus;
import app.driver.JobDao;
import app.driver.JobKillEvent;
import app.driver.PreferencesStore;

public class JobKillAlarm extends BroadcastReceiver {

    private static final String TAG = JobKillAlarm.class.getSimpleName();

    private JobDao jobStore;
    private BalanceRepository inboxConfig;
    private PreferencesStore prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Defaults to 0 when the extra is missing.
        Integer jobId = intent.getIntExtra("bid_job_id", 0);
        String simpleEndTime = DateUtils.formatDateTime(context, intent.getLongExtra("bid_end_time", 0), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        Log.d(TAG, "Reveive JobKill schedule for jobId " + jobId + " at time : " + simpleEndTime );

        jobStore = JobDao.getInstance(context);
        inboxConfig = new BalanceRepository(context);
        prefs = new PreferencesStore(context);

        // A job that is no longer unread was handled earlier, so the method returns before
        // touching any state; a repeated broadcast for the same job then does nothing.
        Boolean jobRead = jobStore.isUnread(jobId) ? Boolean.FALSE : Boolean.TRUE;
        if (jobRead) {
            Log.w(TAG, "jobId " + jobId + " is already killed");
            return;
        }

        Log.i(TAG, "JobId " + jobId + " will be killed");

        jobStore.markAsRead(jobId);

        int unreadJob = jobStore.countUnread();
        int minInbox = inboxConfig.getMinInbox();
        Log.i(TAG, "unread job " + unreadJob + " = min_inbox " + minInbox);
        // Example: with a minimum of 2 and 3 unread jobs before this one is marked, the count
        // drops to 2. The inbox-available activity is then tracked and stored under
        // "DRIVER_ACTIVITY".
        if(unreadJob <= minInbox) {
            Analytics.track(context, "INBOX_AVAILABLE");
            prefs.editor.putString("DRIVER_ACTIVITY", "INBOX_AVAILABLE").apply();
        }

        // The read flag and preference are written before posting, so they stay updated even if
        // posting throws.
        try {
            EventBus.post(new JobMessageEvent(context, true));
            EventBus.post(new JobKillEvent(jobId));
            Log.d(TAG, "Post JobDeleteEvent from " + TAG);
        } catch (RuntimeException e){
            EventBus.unregister(JobKillAlarm.this);
            Log.e(TAG, "Failed to post JobDeleteEvent from " + TAG + ", " + e.getMessage());
            e.printStackTrace();
        }

    }
}
